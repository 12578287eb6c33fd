package app.dispatch;

import cn.hutool.core.bean.copier.CopyOptions;
import cn.hutool.core.text.csv.CsvReadConfig;
import cn.hutool.core.text.csv.CsvWriteConfig;
import cn.hutool.core.thread.lock.LockUtil;
import cn.hutool.core.util.ClassLoaderUtil;
import cn.hutool.core.util.ClassUtil;
import cn.hutool.json.JSONConfig;
import cn.hutool.jwt.JWT;
import cn.hutool.jwt.JWTException;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.function.Supplier;

/**
 * The kind value picks what is supplied. Cases 1 and 3 return a new mutable collection on every
 * call. The default returns the shared immutable empty list, which throws
 * UnsupportedOperationException on add.
 */
public final class SupplierFactory implements Supplier {
    public final int kind;

    public SupplierFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // The default zone is read on each call, so a change to the JVM default shows up
                // in later results.
                return ZoneId.systemDefault();
            case 1:
                return new ArrayList();
            case 2:
                return CopyOptions.create();
            case 3:
                return new HashMap();
            case 4:
                return ClassLoaderUtil.getClassLoader();
            case 5:
                return ClassLoaderUtil.getClassLoader();
            case 6:
                // TimeZone.getDefault returns a clone, so changing the result does not change the
                // JVM default.
                return TimeZone.getDefault();
            case 7:
                return ZoneId.systemDefault();
            case 8:
                return LockUtil.getNoLock();
            case 9:
                return ClassUtil.getClassLoader();
            case 10:
                return CsvReadConfig.defaultConfig();
            case 11:
                return CsvWriteConfig.defaultConfig();
            case 12:
                return JSONConfig.create();
            case 13:
                return new JWTException("No Signer provided!");
            default:
                return Collections.emptyList();
        }
    }
}
