import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdFetcher
{
    /** Client M2M ad url. */
    private String m_adUrl;
   
    /**
     * endKey is searched from the start of data, not after startKey; any exception gives an empty
     * string.
     */
    public static String extractBetween(String  data, String startKey, String endKey)
    {
        String strResult = "";
        try
        {
                int startLoc = data.indexOf(startKey);
                int endLoc = data.indexOf(endKey);
                strResult = data.substring(startLoc + startKey.length(), endLoc);
        }
        catch(Exception e)
        {
            System.out.println("Exception is Here in xmlparser >>"+e); 
        }
        return strResult;
    }
    
    public AdFetcher( )
    {
    	m_adUrl="";
    }

    /** Builds the ad url for the given screen size and reads the ad response,
     * skipping the four characters after each '&'. */
    public final String fetchAd(int screenWidth,int screenHeight) 
    {

    	String data ="";
    	  try
          {
          m_adUrl = "http://m2m1.inner-active.com/simpleM2M/clientRequestAd?aid=YOUR_APP_ID&v=Sm2m-1.5.1&w=" + screenWidth + "&h=" + screenHeight + "&po=551&test=true";
              
                    HttpConnection httpVal = (HttpConnection)Connector.open(m_adUrl);
                    InputStream in = httpVal.openInputStream();
                    // Each byte becomes one char, so multi-byte text is not decoded.
                    char c = (char)in.read();
                     // The loop length covers only what is buffered after the first read; bytes
                     // skipped after '&' come on top of it.
                     int size = in.available();
                     String s = String.valueOf(c);
                     for (int i = 0; i < size; i++)
                     {
                         data += s;
                         c = (char)in.read();
                         s = String.valueOf(c);
                         if(s.equals("&"))
                     	 {
                    	   in.read();
                    	   in.read();
                    	   in.read();
                    	   in.read();
                     	}
                     }
          }
    	  catch (IOException e)
          {
              // On IOException, whatever was gathered so far is returned.
              System.out.println(e);
          }
   
    return data;

    } 
  
}
