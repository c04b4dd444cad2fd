package com.mirevo.web.util.template.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * A static utility class to retrieve the property value of a JavaBean,
 * Map, List or array.
 * </p>
 */
public final class BeanUtil {

    /**
     * Type codes returned by objectType; getByToken dispatches on them.
     */
    public static final int NULL = 0;
    public static final int STRING = 1;
    public static final int MAP = 2;
    public static final int LIST = 3;
    public static final int ARRAY = 4;
    public static final int BEAN = 5; // JavaBean

    /**
     * Returns the object type.
     * @param object
     * @return object type int constant
     */
    public static int objectType(Object object) {
        // Checks run in this order, so a String is never treated as a bean and any array,
        // including a primitive one, reports ARRAY.
        if (object == null)
            return NULL;
        if (object instanceof String)
            return STRING;
        if (object instanceof Map)
            return MAP;
        if (object instanceof List)
            return LIST;
        if (object.getClass().isArray())
            return ARRAY;
        return BEAN;
    }

    /**
     * Gets the property value of the specified object.
     * @param object Map, List, Array or JavaBean object
     * @param propname specified property name
     * @return property value
     */
    public static Object getByName(Object object, String propname) {
        if (propname == null)
            return null;

        // A name such as "items[2]" becomes one token; more than DIM bracket pairs or a
        // non-numeric index throws from parsePropertyName.
        return getByToken(object, parsePropertyName(propname));
    }

    /**
     * Gets the property value of the specified object.
     * @param object Map, List, Array or JavaBean object
     * @param token property token
     * @return property value
     */
    public static Object getByToken(Object object, Token token) {
        if (token == null)
            return null;

        // Stays null for null or String input, a missing name, or an index of -1.
        Object stage = null; // interim bean
        switch (objectType(object)) {
            // STRING and NULL will always return null.
        case MAP: {
            stage = ((Map) object).get(token.name);
            // The brackets apply to the value found under the name, so all DIM slots are passed on
            // unchanged. For "rows[1][2]", get("rows") is then indexed by {1, 2, -1, -1}.
            if (stage != null && token.index[0] != -1) {
                // Retrieve the member of a Map, List or Array.
                Token subtoken = new Token("IDX");
                System.arraycopy(token.index, 0, subtoken.index, 0,
                        BeanUtil.DIM);
                // Recursion.
                stage = getByToken(stage, subtoken);
            }
        }
            break;
        case LIST: {
            List list = (List) object;
            // A list or array has no name to resolve; the first slot is used here and the rest
            // shift left, so {1, 2, -1, -1} recurses as {2, -1, -1, -1}.
            int idx = token.index[0];
            // An empty list yields null, but an index past the end, or a negative one other than
            // -1, throws from get.
            if (list.size() > 0 && idx != -1) {
                stage = list.get(idx);
                if (stage != null && token.index[1] != -1) {
                    Token subtoken = new Token("IDX");
                    System.arraycopy(token.index, 1, subtoken.index, 0,
                            BeanUtil.DIM - 1);
                    stage = getByToken(stage, subtoken);
                }
            }
        }
            break;
        case ARRAY: {
            int idx = token.index[0];
            // Same rule as for lists; Array.get also returns primitive elements in their wrapper
            // types.
            if (Array.getLength(object) > 0 && idx != -1) {
                stage = Array.get(object, idx);
                if (stage != null && token.index[1] != -1) {
                    Token subtoken = new Token("IDX");
                    System.arraycopy(token.index, 1, subtoken.index, 0,
                            BeanUtil.DIM - 1);
                    stage = getByToken(stage, subtoken);
                }
            }
        }
            break;
        case BEAN: {
            Class<?> cls = object.getClass();

            String clsName = cls.getName();
            // One BeanGetter per class name, created on first use and kept in the static table for
            // all later lookups.
            BeanGetter getter = (BeanGetter) beanGetters.get(clsName);
            if (getter == null) {
                getter = new BeanGetter();
                getter.beanClass = cls;
                beanGetters.put(clsName, getter);
            }
            stage = getter.get(object, token.name);

            // As for maps, the full index set applies to the property value.
            if (stage != null && token.index[0] != -1) {
                Token subtoken = new Token("IDX");
                System.arraycopy(token.index, 0, subtoken.index, 0,
                        BeanUtil.DIM);

                stage = getByToken(stage, subtoken);
            }
        }
            break;
        default:
            break;
        }

        return stage;
    }

    /**
     * Gets the property of the specified object.
     * @param object JavaBean object
     * @param propPath the relative path of the property
     * @return property value
     */
    public static Object getByPath(Object object, String propPath) {
        if (object == null)
            return null;

        // A null or all-empty path gives no tokens and therefore null.
        ArrayList tokens = parsePropertyPath(propPath);
        int size = tokens.size();
        if (size == 0)
            return null;

        Object stage = object;
        for (int i = 0; i < size; i++) {
            Object temp = stage; // keep the previous interim bean
            stage = getByToken(temp, (Token) tokens.get(i));
            // A step that resolves to null leaves the walk on the last non-null object, so
            // "a.missing.b" reads b from a; a last step naming a bean property that holds null
            // yields null.
            if (stage == null) {
                BeanGetter getter = (BeanGetter) beanGetters.get(temp.getClass().getName());
                if (i == size - 1 && getter != null && getter.propGetters.containsKey(((Token) tokens.get(i)).name))
                    return null;
                stage = temp;
            }
        }
        // Return null if this bean object is an array, table
        // or list.
        switch (objectType(stage)) {
        // A path ending on a map, list or array yields null, never the container itself.
        case MAP:
        case LIST:
        case ARRAY:
            return null;
        default:
            return stage;
        }
    }

    static Hashtable beanGetters = new Hashtable();
    /**
     * Must equal the length of Token.index; it caps a name at four bracket pairs.
     */
    public static final int DIM = 4;

    /**
     * <p>
     * The helper class to retrieve the property value of a JavaBean object.
     * The <code>BeanGetter</code> can return the right property according to
     * the name wherever it is defined in the JavaBean class through reflection
     * mechanism.
     * </p>
     */
    private final static class BeanGetter {
        Hashtable propGetters;
        Class beanClass;

        public BeanGetter() {
            propGetters = new Hashtable();
            beanClass = null;
        }

        /**
         * Gets some field value of the specified object.
         * @param object java bean
         * @param name some fields name
         * @return fields value
         */
        public Object get(Object object, String name) {
            if (object == null || name == null)
                return null;

            // Lookups are cached per property name; a name no strategy resolves is not cached and
            // is retried on every call.
            PropertyGetter getter = (PropertyGetter) propGetters.get(name);
            if (getter == null) {
                Object result = null;
                boolean lsuccess = false; // the reflection flag
                Class[] dummyTypes = null;

                Method lmethod = null;
                Object[] dummyParams = null;

                Field lfield = null;
                Object handle = null;

                // An empty name throws StringIndexOutOfBoundsException here, before any strategy
                // is tried.
                String capName = Character.toUpperCase(name.charAt(0))
                        + name.substring(1);

                // 1. Try the public method named after the property.
                if (!lsuccess) {
                    String methodName = name;
                    try {
                        // A null parameter-type array matches a no-argument method. The first form
                        // that both resolves and invokes without throwing wins, so a getter that
                        // throws falls through to the next form.
                        lmethod = beanClass.getMethod(methodName, dummyTypes);
                        result = lmethod.invoke(object, dummyParams);
                        lsuccess = true;
                    } catch (Exception E) {
                        // Cleared so a method that was found but failed on invoke is not cached
                        // alongside a later field.
                        lmethod = null;
                    }
                }
                // 2. Try the "get" + cap field name.
                if (!lsuccess) {
                    String methodName = "get" + capName;
                    try {
                        lmethod = beanClass.getMethod(methodName, dummyTypes);
                        result = lmethod.invoke(object, dummyParams);
                        lsuccess = true;
                    } catch (Exception e) {
                        lmethod = null;
                    }
                }
                // 3. Try the "is" + cap field name.
                if (!lsuccess) {
                    String methodName = "is" + capName;
                    try {
                        lmethod = beanClass.getMethod(methodName, dummyTypes);
                        result = lmethod.invoke(object, dummyParams);
                        lsuccess = true;
                    } catch (Exception e) {
                        lmethod = null;
                    }
                }
                // The public fields
                if (!lsuccess) {
                    try {
                        lfield = beanClass.getField(name);
                        result = lfield.get(object);
                        lsuccess = true;
                    } catch (Exception e) {
                        lfield = null;
                    }
                }
                // The custom friendly getter
                if (!lsuccess) {
                    // Last form: a public get(String) that receives the property name.
                    String methodName = "get";
                    try {
                        Class paramTypes[] = { String.class };
                        lmethod = beanClass.getMethod(methodName, paramTypes);

                        dummyParams = new Object[] { name };
                        result = lmethod.invoke(object, dummyParams);
                        lsuccess = true;
                    } catch (Exception e) {
                        lmethod = null;
                    }
                }

                // A successful lookup is cached even when its result is null.
                if (lsuccess) {
                    // Store the reflection info
                    getter = new PropertyGetter();
                    getter.field = lfield;
                    getter.method = lmethod;
                    // Null for the no-argument forms; {name} for get(String), so cached calls pass
                    // the same name again.
                    getter.params = dummyParams;

                    propGetters.put(name, getter);
                }

                return result;
            } else {
                return getter.get(object);
            }
        }
    }

    /**
     * A helper class to hold info of an tested getter found.
     */
    private final static class PropertyGetter {
        Method method;
        Object[] params;
        Field field;

        public PropertyGetter() {
            method = null;
            params = null;
            field = null;
        }

        public Object get(Object object) {
            try {
                // The method takes precedence; BeanGetter stores a field only when no method
                // succeeded.
                if (method != null)
                    return method.invoke(object, params);
                else if (field != null)
                    return field.get(object);
                else
                    return null;
            } catch (Exception e) {
                // Failures on the cached path are rethrown unchecked instead of trying the other
                // forms again.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Splits a dotted "property path" into tokens, as follows: <br>
     * "ref1[0].ref2" -&gt; "ref1[0]", "ref2" <br>
     * Empty terms are skipped.
     * @param propPath property path
     * @return path list
     */
    public static ArrayList parsePropertyPath(String propPath) {
        ArrayList path = new ArrayList();
        if (propPath == null)
            return path;

        // Use the regex split() to split the tokens.
        String[] terms = propPath.split("\\.");
        // Empty terms, as in "a..b" or a leading dot, are skipped, giving a and b.
        for (int i = 0; i < terms.length; i++) {
            if (terms[i].length() > 0)
                path.add(parsePropertyName(terms[i]));
        }
        return path;
    }

    /**
     * Parses the property name, as follows: <br>
     * "ref1[0]": name ref1, index[0] = 0 <br>
     * "ref2[1][2]": name ref2, index[0] = 1, index[1] = 2 <br>
     * @param name property name
     * @return property name token
     */
    public static Token parsePropertyName(String name) {
        if (name == null)
            return null;

        // "ref2[1][2]" splits into "ref2", "1]", "2]"; the last character of each index term is
        // dropped as the closing bracket.
        String[] terms = name.split("\\[");
        Token Token = new Token(terms[0]);
        int tlen = terms.length;
        if (tlen > 1) {
            for (int i = 1; i < tlen; i++) {
                String outterm = terms[i];
                String interm = outterm.substring(0, outterm.length() - 1);
                // A fifth bracket pair overflows the four slots and throws.
                Token.index[i - 1] = Integer.parseInt(interm);
            }
        }
        return Token;
    }

    public static final class Token {
        String name = null;
        /**
         * -1 marks an unused slot; getByToken stops indexing at the first -1.
         */
        int[] index = { -1, -1, -1, -1 };

        public Token(String ptr) {
            name = ptr;
        }
    }
}
