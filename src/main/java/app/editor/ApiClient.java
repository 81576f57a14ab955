/*
 * Sends form-encoded POST requests to a caller-supplied URL with HttpURLConnection and reads the
 * reply as one string. sendRequest wraps the status and body in an ApiResponse, and puts a fixed
 * message in place of the body for any status other than 200. recordDownload and recordView post a
 * fixed pair of counter fields for one item and return the raw body. All three write the status
 * they receive into the shared responseCode field. Only sendRequest resets that field to zero
 * first, so after a failed record call it still holds the status of an earlier request.
 */
package app.editor;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class ApiClient {
    /**
     * Status of the most recent request that got as far as getResponseCode; sendRequest leaves it
     * at 0 when it fails before that point.
     */
    public int responseCode;

    /**
     * Builds the form body from its arguments, posts it and maps the outcome to an ApiResponse:
     * the body is set on status 200, and a fixed message stands in for it on any other status.
     */
    public ApiResponse sendRequest(String appName,int itemId,int categoryId,String callMode,String url,
                                   int version,String content) {
        String response = "";
        // Reset so that a connection or URL failure leaves 0 here, which falls through to the
        // "Unknown Exception" branch below.
        responseCode = 0;
        HttpURLConnection pConnection = null;
        try {
            URL pURL = new URL(url);
            // Only appName is passed through URLEncoder; the other values are appended to the form
            // body as given.
            String data = "prmn="+ URLEncoder.encode(appName, "UTF-8");
            data += "&prmi=" + itemId;
            data += "&prmt=" + callMode;
            data += "&prmc=" + categoryId;
            data += "&prmv=" + version;
            data += "&lngt=" + content;
            pConnection = (HttpURLConnection) pURL.openConnection();
            pConnection.setDoOutput(true);
            pConnection.setRequestMethod("POST");
            pConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
            // The declared length must equal the bytes the PrintWriter writes. Both getBytes() and
            // PrintWriter use the platform default charset, so the counts agree. It must also be
            // set before getOutputStream is called.
            pConnection.setFixedLengthStreamingMode( data.getBytes().length);
            pConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter pOut = new PrintWriter( pConnection.getOutputStream());
            pOut.print(data);
            pOut.close();
            // The status is stored before the body is read because getInputStream throws
            // IOException for error statuses. For example, a 404 is recorded here, the read then
            // throws, the body stays empty, and the result carries "NotFound Exception".
            responseCode=pConnection.getResponseCode();
            StringBuilder builder = new StringBuilder();
            Scanner scanner = new Scanner(pConnection.getInputStream());
            // nextLine drops line terminators, so a reply of "a\nb" becomes "ab".
            while (scanner.hasNextLine()) {
                builder.append(scanner.nextLine());
            }
            response=builder.toString();
            scanner.close();

        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            // Runs on success and on failure, since the connection is declared outside the try
            // block.
            if (pConnection != null) pConnection.disconnect();
        }
        // Only exactly 200 counts as success; a 201 or 204 lands in the else branch with "Unknown
        // Exception".
        if(responseCode==HttpURLConnection.HTTP_OK){
            ApiResponse apiResponse=new ApiResponse();
            apiResponse.statusCode=responseCode;
            apiResponse.body=response;
            return apiResponse;
        }else {
            ApiResponse apiResponse=new ApiResponse();
            apiResponse.statusCode=responseCode;
            if(responseCode==HttpURLConnection.HTTP_BAD_REQUEST){
                apiResponse.body="Bad Request Exception";
            }else if (responseCode==HttpURLConnection.HTTP_UNAUTHORIZED){
                apiResponse.body="Unauthorized Exception";
            }else if (responseCode==HttpURLConnection.HTTP_FORBIDDEN){
                apiResponse.body="Forbidden Exception";
            }else if (responseCode==HttpURLConnection.HTTP_NOT_FOUND){
                apiResponse.body="NotFound Exception";
            }else if (responseCode==HttpURLConnection.HTTP_CONFLICT){
                apiResponse.body="Conflict Exception";
            }else if (responseCode==HttpURLConnection.HTTP_INTERNAL_ERROR){
                apiResponse.body="Internal ServerError Exception";
            }else if (responseCode==HttpURLConnection.HTTP_UNAVAILABLE){
                apiResponse.body="Service Unavailable Exception";
            }else{
                apiResponse.body="Unknown Exception";
            }
            return apiResponse;
        }
    }

    /**
     * Posts the item with a view count of 0 and a download count of 1, and returns the
     * concatenated body. It returns "" when the URL is bad, the connection fails or the server
     * answers with an error status, because getInputStream then throws.
     */
    public String recordDownload(String appName,String itemId,String url) {
        String response = "";
        try {
            URL pURL = new URL(url);
            String data = "prmn=" + URLEncoder.encode(appName, "UTF-8");
            data += "&wlp_id=" + itemId;
            data += "&view_count=0";
            data += "&down_count=1";
            HttpURLConnection pConnection = (HttpURLConnection) pURL.openConnection();
            pConnection.setDoOutput(true);
            pConnection.setRequestMethod("POST");
            pConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
            pConnection.setFixedLengthStreamingMode(data.getBytes().length);
            pConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter pOut = new PrintWriter(pConnection.getOutputStream());
            pOut.print(data);
            pOut.close();
            // Overwrites the shared status but, unlike sendRequest, does not reset it first.
            responseCode = pConnection.getResponseCode();
            Scanner scanner = new Scanner(pConnection.getInputStream());
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                response += line;
            }
            scanner.close();
            pConnection.disconnect();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }

        return response;
    }

    /**
     * Same request as recordDownload with the counters swapped, sending a view count of 1 and a
     * download count of 0.
     */
    public String recordView(String appName,String itemId,String url) {
        String response = "";
        try {
            URL pURL = new URL(url);
            String data = "prmn=" + URLEncoder.encode(appName, "UTF-8");
            data += "&wlp_id=" + itemId;
            data += "&view_count=1";
            data += "&down_count=0";
            HttpURLConnection pConnection = (HttpURLConnection) pURL.openConnection();
            pConnection.setDoOutput(true);
            pConnection.setRequestMethod("POST");
            pConnection.setRequestProperty("User-Agent", System.getProperty("http.agent"));
            pConnection.setFixedLengthStreamingMode(data.getBytes().length);
            pConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter pOut = new PrintWriter(pConnection.getOutputStream());
            pOut.print(data);
            pOut.close();
            responseCode = pConnection.getResponseCode();
            Scanner scanner = new Scanner(pConnection.getInputStream());
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                response += line;
            }
            scanner.close();
            pConnection.disconnect();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        return response;
    }
}
