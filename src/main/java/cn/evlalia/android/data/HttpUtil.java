/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as a string. request
 * builds the URL, adding a query string for GET, and opens the connection either directly or
 * through an HTTP proxy. It applies the system trust and hostname checks to HTTPS and writes a
 * form or multipart body for POST. It then reads the body and maps non-200 codes to the exceptions
 * of cn.evlalia.android.net.exception. Checked exceptions leave every helper unwrapped through
 * rethrow, so callers see the original IOException or API exception although no throws clause
 * lists them.
 */
package cn.evlalia.android.data;

import cn.evlalia.android.net.exception.BadRequestException;
import cn.evlalia.android.net.exception.ClientException;
import cn.evlalia.android.net.exception.ForbiddenException;
import cn.evlalia.android.net.exception.InternalErrorException;
import cn.evlalia.android.net.exception.UnauthorizedException;
import cn.evlalia.android.net.exception.UnknownException;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpUtil {

    /**
     * Shared by every HTTPS connection; each check defers to the platform default verifier.
     */
    private static final HostnameVerifier HOSTNAME_VERIFIER = new SystemHostnameVerifier();
    /**
     * One trust manager delegating to the platform's default X509 trust store, used to build a
     * fresh TLS context per request.
     */
    private static final TrustManager[] TRUST_MANAGERS = new TrustManager[]{new SystemTrustManager()};
    private static byte[] base64Chars = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83,
            84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,
            113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    public HttpUtil() {
    }

    /**
     * params must map String keys to String values and files String keys to File values;
     * contentType selects the POST body encoding and method goes to setRequestMethod.
     */
    static String request(String urls, InetSocketAddress proxyAddress, Map params, Map files, String contentType, String method) {
        HttpURLConnection conn = null;
        try {
            if ("GET".equals(method)) {
                // buildQuery always starts with '?', so for GET the urls must not already carry a
                // query; null or empty params add nothing.
                urls = urls + buildQuery(params);
            }

            URL url = new URL(urls);
            if (proxyAddress == null) {
                // Proxy.NO_PROXY bypasses any system proxy settings, so a null address always
                // means a direct connection.
                conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            } else {
                conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, proxyAddress));
            }

            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;

                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and SecureRandom mean no client certificate and the default
                // random source; server certificates are checked by TRUST_MANAGERS.
                sslContext.init(null, TRUST_MANAGERS, null);
                httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
                httpsConn.setHostnameVerifier(HOSTNAME_VERIFIER);
            }

            // Connect and read timeouts are 20 seconds each; expiry surfaces as a socket timeout
            // IOException, not as UnauthorizedException.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoInput(true);
            // Only POST has a body: a GET with doOutput is sent as a POST by the platform's client.
            conn.setDoOutput("POST".equals(method));
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", contentType);
            // Only POST writes a body, and a content type other than the two recognised ones
            // leaves it empty.
            if ("POST".equals(method)) {
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                if ("application/x-www-form-urlencoded".equals(contentType)) {
                    writeFormBody(params, out);
                } else if ("multipart/form-data;boundary=******".equals(contentType)) {
                    writeMultipartBody(params, files, out);
                }
                out.flush();
            }

            conn.connect();
            int rspCode = conn.getResponseCode();
            // 非200时响应内容在错误流中，错误流为空时退回输入流；4xx/5xx 无内容时按空内容读
            InputStream in = rspCode == 200 ? null : conn.getErrorStream();
            if (in == null) {
                in = rspCode < 400 ? conn.getInputStream() : new ByteArrayInputStream(new byte[0]);
            }
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");

            char[] buff = new char[1024];

            int read;
            StringWriter writer = new StringWriter();
            // The whole response is decoded as UTF-8 in 1024-char chunks, whatever charset the
            // server declares.
            while ((read = reader.read(buff)) > 0) {
                writer.write(buff, 0, read);
            }

            String body = writer.toString();
            // Any status other than 200, including other 2xx codes such as 201 or 204, counts as
            // failure; 401 maps to UnauthorizedException and 404 to ClientException.
            if (rspCode != 200) {
                if (rspCode == 400) {
                    throw new BadRequestException(body);
                }

                if (rspCode == 401) {
                    throw new UnauthorizedException(body);
                }

                if (rspCode == 403) {
                    throw new ForbiddenException(body);
                }

                if (rspCode == 404) {
                    throw new ClientException(body);
                }

                if (rspCode == 500) {
                    throw new InternalErrorException(body);
                }

                throw new UnknownException("response code:" + rspCode + " " + conn.getResponseMessage());
            }

            return body;
        } catch (Throwable t) {
            // The catch also receives the API exceptions thrown above and rethrows them unchanged;
            // finally disconnects on every path.
            throw rethrow(t);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }
    }

    /**
     * The only public entry: always a multipart POST whose body carries params as text parts
     * followed by files.
     */
    public static String post(String urls, InetSocketAddress proxyAddress, Map params, Map files) {
        return request(urls, proxyAddress, params, files, "multipart/form-data;boundary=******", "POST");
    }

    /**
     * Example: q -> "a b" then n -> "1" gives "?q=a+b&n=1", in the map's iteration order; a
     * non-String value fails the cast.
     */
    private static String buildQuery(Map params) {
        try {
            StringBuffer result = new StringBuffer();
            if (params != null) {
                boolean first = true;
                Iterator iterator = params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (first) {
                        result.append("?");
                        first = false;
                    } else {
                        result.append("&");
                    }

                    result.append(URLEncoder.encode(key, "UTF-8"));
                    result.append("=");
                    result.append(URLEncoder.encode((String) params.get(key), "UTF-8"));
                }
            }

            return result.toString();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void writeTextPart(DataOutputStream out, String name, String value) throws IOException {
        out.writeBytes("--******\r\n");
        // writeBytes keeps only the low byte of each char, so the name arrives intact only for
        // Latin-1 text, while the value below is sent as UTF-8 bytes.
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        out.writeBytes("\r\n");
        byte[] value_byte = value.getBytes("UTF-8");
        out.write(value_byte, 0, value_byte.length);
        out.writeBytes("\r\n");
    }

    private static void writeFilePart(DataOutputStream output, String name, String filename, File file)
            throws IOException {
        output.writeBytes("--******\r\n");
        // Each file part names the form field and the file's own name, then a Content-Type from
        // getMimeType, then the raw bytes.
        output.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"\r\n").getBytes("UTF-8"));
        output.writeBytes("Content-Type: " + getMimeType(file.getName()) + "\r\n");
        output.writeBytes("Transfer-Encoding: binary\r\n");
        output.writeBytes("\r\n");
        FileInputStream fileInput = null;

        try {
            fileInput = new FileInputStream(file);
            byte[] buffer = new byte[1024];

            int bytesRead;
            while ((bytesRead = fileInput.read(buffer)) > 0) {
                output.write(buffer, 0, bytesRead);
            }
        } finally {
            // The input file is closed even when writing to the connection fails.
            if (fileInput != null) {
                fileInput.close();
            }
        }

        output.writeBytes("\r\n");
    }

    private static String getMimeType(String filename) {
        // Only jpg, jpeg and png are recognised, case-insensitively; any other extension or a name
        // without a dot gives application/octet-stream.
        int location = filename.lastIndexOf(".");
        String mimeType = "application/octet-stream";
        if (location != -1) {
            String extension = filename.substring(location + 1);
            if ("jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)) {
                mimeType = "image/jpeg";
            } else if ("png".equalsIgnoreCase(extension)) {
                mimeType = "image/png";
            }
        }

        return mimeType;
    }

    /**
     * Writes key=value pairs joined by '&' with no leading '?'; for example, a -> "1" and b -> "x
     * y" become a=1&b=x+y.
     */
    private static void writeFormBody(Map params, DataOutputStream out) {
        try {
            if (params != null) {
                boolean first = true;
                Iterator iterator = params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (first) {
                        first = false;
                    } else {
                        out.writeBytes("&");
                    }

                    out.writeBytes(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode((String) params.get(key), "UTF-8"));
                }
            }

        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * All text parts come first, then the file parts, each File supplying its own name; the
     * closing boundary is written even when both maps are null.
     */
    private static void writeMultipartBody(Map params, Map file, DataOutputStream out) {
        try {
            if (params != null) {
                Iterator iterator = params.keySet().iterator();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    writeTextPart(out, key, (String) params.get(key));
                }
            }

            if (file != null) {
                Iterator fileIterator = file.keySet().iterator();

                while (fileIterator.hasNext()) {
                    String field = (String) fileIterator.next();
                    writeFilePart(out, field, ((File) file.get(field)).getName(), (File) file.get(field));
                }
            }

            out.writeBytes("--******--\r\n");
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as it is. T is inferred as
        // RuntimeException at each call, which is why callers need no throws clause. The
        // RuntimeException return type only lets callers write throw rethrow(t), so the compiler
        // sees that the branch ends.
        throw (T) thrown;
    }
}
