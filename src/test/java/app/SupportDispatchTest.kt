package app

import app.dispatch.BinaryDispatch
import app.dispatch.BoundFunction
import app.dispatch.ClassBoundFunction
import app.dispatch.ClassBoundPredicate
import app.dispatch.ConsumerDispatch
import app.dispatch.ReflectPredicate
import app.dispatch.SupplierFactory
import app.dispatch.ValueMapper
import app.factory.EngineFactory
import app.root.SystemInfoProvider
import cn.hutool.core.convert.ConverterRegistry
import cn.hutool.core.convert.impl.MapConverter
import cn.hutool.core.convert.impl.NumberConverter
import cn.hutool.core.lang.mutable.MutableObj
import cn.hutool.jwt.JWTException
import java.lang.annotation.Retention
import java.lang.annotation.Target
import java.time.DayOfWeek
import java.time.temporal.TemporalAccessor
import java.util.AbstractMap
import java.util.StringJoiner
import java.util.concurrent.locks.ReentrantLock
import java.util.function.BiConsumer
import java.util.function.BiFunction
import java.util.function.Function
import java.util.function.Supplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SupportDispatchTest {
    private val of = DayOfWeek::class.java.getMethod("of", Int::class.javaPrimitiveType)
    private val valueOf = DayOfWeek::class.java.getMethod("valueOf", String::class.java)
    private val getValue = DayOfWeek::class.java.getMethod("getValue")
    private val retention = Target::class.java.getAnnotation(Retention::class.java)

    class Box(val n: Int)

    @Test
    fun binaryDispatchMergesJoinersAndPicksAnOperand() {
        val left = StringJoiner(",").add("a")
        assertSame(left, BinaryDispatch(1).apply(left, StringJoiner("-").add("b").add("c")))
        assertEquals("a,b-c", left.toString())
        assertEquals("l", BinaryDispatch(6).apply("l", "r"))
        assertNull(BinaryDispatch(5).apply(null, null))
        assertEquals(2, BinaryDispatch(7).apply(null, 2))
        assertEquals(1, BinaryDispatch(7).apply(1, 2))
    }

    @Test
    fun boundFunctionReachesTheHutoolMembers() {
        assertEquals("12", BoundFunction(NumberConverter(Long::class.java), 0).apply(" 12L "))
        assertEquals(5, BoundFunction(Box::class.java.getDeclaredField("n"), 10).apply(Box(5)))
        assertEquals("a=1", BoundFunction(BiFunction<Any?, Any?, Any?> { k, v -> "$k=$v" }, 14).apply(AbstractMap.SimpleEntry("a", 1)))
        // The cache entry unwraps its Mutable key and writes values through.
        val raw = AbstractMap.SimpleEntry<Any, Any>(MutableObj("k"), 1)
        @Suppress("UNCHECKED_CAST")
        val entry = BoundFunction("", 12).apply(raw) as MutableMap.MutableEntry<Any, Any>
        assertEquals("k", entry.key)
        entry.setValue(2)
        assertEquals(2, raw.value)
    }

    @Test
    fun classBoundFunctionMapsTheEnumFactories() {
        val factories = ClassBoundFunction(DayOfWeek::class.java, 0).apply(null) as Map<*, *>
        assertEquals(setOf(Int::class.javaPrimitiveType, TemporalAccessor::class.java), factories.keys)
        assertEquals(of, factories[Int::class.javaPrimitiveType])
    }

    @Test
    fun classBoundPredicateTestsAgainstTheBoundType() {
        assertTrue(ClassBoundPredicate(DayOfWeek::class.java, 0).test(of))
        assertFalse(ClassBoundPredicate(DayOfWeek::class.java, 0).test(getValue))
        assertTrue(ClassBoundPredicate(Retention::class.java, 1).test(retention))
        assertFalse(ClassBoundPredicate(Target::class.java, 1).test(retention))
    }

    @Test
    fun consumerDispatchConvertsAndGroups() {
        val converted = HashMap<Any?, Any?>()
        ConsumerDispatch(MapConverter(HashMap::class.java, Integer::class.java, String::class.java),
            ConverterRegistry.getInstance(), converted, 0).accept("1", 2)
        assertEquals(mapOf(1 to "2"), converted)

        val groups = HashMap<Any?, Any?>()
        val byLength = ConsumerDispatch(Function<String, Int> { it.length }, Supplier { ArrayList<String>() },
            BiConsumer<MutableList<String>, String> { list, s -> list.add(s) }, 1)
        listOf("ab", "x", "cd").forEach { byLength.accept(groups, it) }
        assertEquals(mapOf(2 to listOf("ab", "cd"), 1 to listOf("x")), groups)
    }

    @Test
    fun reflectPredicateFiltersMethodsAndChars() {
        assertTrue(ReflectPredicate(1).test(of))
        assertFalse(ReflectPredicate(1).test(getValue))
        assertFalse(ReflectPredicate(2).test(valueOf))
        assertTrue(ReflectPredicate(5).test(getValue))
        assertFalse(ReflectPredicate(5).test(of))
        assertTrue(ReflectPredicate(10).test('\r'))
        assertFalse(ReflectPredicate(10).test(' '))
        assertFalse(ReflectPredicate(19).test(retention))
        assertTrue(ReflectPredicate(21).test(of))
    }

    @Test
    fun supplierFactoryBuildsTheMissingSignerError() {
        assertEquals("No Signer provided!", (SupplierFactory(13).get() as JWTException).message)
    }

    @Test
    fun valueMapperMapsLikeHutool() {
        assertEquals("h", ValueMapper(9).apply("hutool"))
        assertEquals("", ValueMapper(9).apply(""))
        assertEquals(Int::class.javaPrimitiveType, ValueMapper(0).apply(of))
        assertTrue(ValueMapper(22).apply("key") is ReentrantLock)
    }

    @Test
    fun engineFactoryGivesANewEmptyListEachCall() {
        val first = EngineFactory(3).call()
        assertEquals(emptyList<Any>(), first)
        assertNotSame(first, EngineFactory(3).call())
    }

    @Test
    fun systemInfoProviderCutsTheKernelRelease() {
        val release = SystemInfoProvider.KERNEL_VERSION() as String
        val prefix = SystemInfoProvider(5)() as String
        val majorMinor = SystemInfoProvider(6)() as String
        assertTrue(majorMinor, Regex("[0-9]+\\.[0-9]+").matches(majorMinor))
        assertTrue(release.startsWith(prefix) && prefix.startsWith("$majorMinor"))
    }
}
