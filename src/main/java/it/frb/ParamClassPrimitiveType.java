/*
 * Turns type names and textual values into Class objects and boxed argument values.
 * getPrimitiveTypeClass resolves the nine primitive keywords, including void, to their primitive
 * Class and any other name through Class.forName. getWrapperPrimitiveValue parses text into the
 * matching wrapper object for eight primitive names.
 */
package it.frb;

public class ParamClassPrimitiveType {

    final static Class in = Integer.TYPE;
    final static Class bol = Boolean.TYPE;
    final static Class chr = Character.TYPE;
    final static Class byt = Byte.TYPE;
    final static Class sht = Short.TYPE;
    final static Class lng = Long.TYPE;
    final static Class flt = Float.TYPE;
    final static Class dbl = Double.TYPE;
    final static Class vid = Void.TYPE;

    public static Class getPrimitiveTypeClass( String sClass ) {

        if( sClass.equals("int") ) {
            return in;
        } else if( sClass.equals("boolean") ) {
            return bol;
        } else if( sClass.equals("char") ) {
            return chr;
        } else if( sClass.equals("byte") ) {
            return byt;
        } else if( sClass.equals("short") ) {
            return sht;
        } else if( sClass.equals("long") ) {
            return lng;
        } else if( sClass.equals("float") ) {
            return flt;
        } else if( sClass.equals("double") ) {
            return dbl;
        } else if( sClass.equals("void") ) {
            return vid;
        } else {
            // Other names must be fully qualified, such as java.lang.String; an unknown name
            // prints the exception message and returns null.
            try {
                return Class.forName( sClass );
            } catch (ClassNotFoundException e) {
                System.out.println( e.getMessage() );
                return null;
            }
        }
    }

    public static Object getWrapperPrimitiveValue( String sClass, String sValue ) {

        if( sClass.equals("int") ) {
            // Parse failures propagate: int with 42 gives Integer 42, while int with abc throws
            // NumberFormatException.
            return new Integer( sValue );
        } else if( sClass.equals("boolean") ) {
            // Gives true only for the text true in any letter case, so yes gives false.
            return new Boolean( sValue );
        } else if( sClass.equals("char") ) {
            // Only the first character is kept; an empty value throws.
            return new Character( sValue.charAt(0) );
        } else if( sClass.equals("byte") ) {
            return new Byte( sValue );
        } else if( sClass.equals("short") ) {
            return new Short( sValue );
        } else if( sClass.equals("long") ) {
            return new Long( sValue );
        } else if( sClass.equals("float") ) {
            return new Float( sValue );
        } else if( sClass.equals("double") ) {
            return new Double( sValue );
        } else {
            // void and every non-primitive name fall through here, returning the text unchanged.
            return sValue;
        }
    }
}
