package app.theme;

/**
 * Abstract and holding only a static table, so it is used without instances.
 */
public abstract class ThemeAttrs {
   // Attribute resource ids
   public static final int[] THEME_ATTRS = new int[]{2130903436};
}
