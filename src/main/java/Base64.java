/**
 * Turns a string into lowercase hex of its UTF-8 bytes, two digits per byte, and returns an empty
 * string on any exception, including a null input.
 */
public class Base64 {
 
    private Base64(){}
 
    /* Encode hex string */
    public static String encode(String str) {
        String encodeString="";
        try{
            encodeString=getHexString(str.getBytes("UTF-8"));
        }catch(Exception ee){       
        }
        return encodeString;
    }
    public static String getHexString(byte[] b) throws Exception {
        String result = "";
        for (int i=0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero: byte
            // 0x0A gives 266, which becomes "10a" and then "0a".
            result +=
                Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return result;
    }
}
