import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdFetcher
{
    /** Client M2M ad url. */
    private String m_adUrl;
   
    /**
     * endKey is searched from the start of data, not after startKey; a missing startKey or any
     * exception gives an empty string.
     */
    public static String extractBetween(String  data, String startKey, String endKey)
    {
        String strResult = "";
        try
        {
                int startLoc = data.indexOf(startKey);
                int endLoc = data.indexOf(endKey);
                if (startLoc >= 0)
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
    	HttpConnection connection = null;
    	InputStream in = null;
    	  try
          {
          m_adUrl = "http://m2m1.inner-active.com/simpleM2M/clientRequestAd?aid=YOUR_APP_ID&v=Sm2m-1.5.1&w=" + screenWidth + "&h=" + screenHeight + "&po=551&test=true";
              
                    connection = (HttpConnection)Connector.open(m_adUrl);
                    in = connection.openInputStream();
                    // Each byte becomes one char, so multi-byte text is not decoded.
                    int c = in.read();
                     // Reads to the end of the stream, however the bytes arrive.
                     String s = String.valueOf((char)c);
                     while (c != -1)
                     {
                         data += s;
                         c = in.read();
                         s = String.valueOf((char)c);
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
    	  finally
          {
              // The stream and the connection are closed on success and on error alike.
              try
              {
                  if (in != null)
                      in.close();
                  if (connection != null)
                      connection.close();
              }
              catch (IOException e)
              {
              }
          }
   
    return data;

    } 
  
}
