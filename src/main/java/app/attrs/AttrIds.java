package app.attrs;

/**
 * Fixed tables of integer ids. Each array is in ascending order, so keep that order when adding
 * entries. The arrays are public and mutable, so a write into one changes it for every reader.
 */
public abstract class AttrIds {

    public static final int[] attrsFirst = {
            16843173,
            16843551,
            16844359,
            2130903087,
            2130903636};

    public static final int[] attrsSecond = {
            2130903535,
            2130903536,
            2130903537,
            2130903538,
            2130903539,
            2130903540,
            2130903541};

    public static final int[] attrsThird = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903533,
            2130903542,
            2130903543,
            2130903544,
            2130904207};

    public static final int[] attrsFourth = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051};

    public static final int[] attrsFifth = {
            16843173,
            16844052};
}
