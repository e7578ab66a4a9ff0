/*
 * Retrofit Converter that reads and writes bodies with a Simple XML Serializer. fromBody picks a
 * charset in three steps: the charset parameter of the response MIME type, then the encoding
 * attribute found in the first 256 bytes of the body, then UTF-8. It peeks those bytes with mark
 * and reset, so the serializer still reads the whole stream. toBody serializes to a string,
 * encodes it as UTF-8, and wraps the bytes in XmlTypedOutput, which declares that charset.
 */
package it.zenvolio.handroix.network.retrofit.converters;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit converter based on Simple XML.
 */
public class HdxSimpleXmlConverter implements Converter {

    private Serializer serializer;
    /**
     * Size of the peek window; an encoding declaration that starts beyond it is not found.
     */
    private static final int MAX_BUFFER_COUNT = 256;
    /**
     * Needs a non-word character before "charset=", so "text/xml; charset=ISO-8859-1" yields
     * ISO-8859-1; the value stops at whitespace or a semicolon.
     */
    private static final Pattern CHARSET = Pattern.compile("\\Wcharset=([^\\s;]+)", Pattern.CASE_INSENSITIVE);
    /**
     * Matches only double-quoted values; for encoding="UTF-16"?> the greedy group backtracks to
     * the last quote that can end it and yields UTF-16.
     */
    private static final Pattern ENCODING = Pattern.compile("\\Wencoding=\"([^\\s;]+)\"", Pattern.CASE_INSENSITIVE);

    public HdxSimpleXmlConverter() {
        this.serializer = new Persister();
    }

    public HdxSimpleXmlConverter(Serializer serializer) {
        this.serializer = serializer;
    }

    public static String parseEncoding(BufferedInputStream bis) throws ConversionException {
        // Read enough data for matching an Encoding after the <?xml
        String encoding = "";
        byte[] buffer = new byte[MAX_BUFFER_COUNT];

        // A BufferedInputStream supports mark, so this branch runs for the stream built in
        // fromBody; otherwise the method returns an empty string.
        if (bis.markSupported()) {
            try {
                bis.mark(MAX_BUFFER_COUNT);
                // One read may return fewer than 256 bytes, so only the bytes that arrived are
                // searched.
                bis.read(buffer, 0, MAX_BUFFER_COUNT);
                String converted = new String(buffer, "UTF-8");
                Matcher match = ENCODING.matcher(converted);

                if ((match.find())) {
                    // Strips quotes and backslashes that the greedy group may have captured.
                    encoding = match.group(1).replaceAll("[\"\\\\]", "");
                }

                // Rewinds to the mark so that the serializer sees the peeked bytes too.
                bis.reset();
            } catch (Exception e) {
                throw new ConversionException(e);
            }
        }

        return encoding;
    }

    public static String parseCharset(String mimeType) {
        Matcher match = CHARSET.matcher(mimeType);
        // For "text/xml; charset=\"utf-8\"" the group is "utf-8" with quotes, and the replaceAll
        // step reduces it to utf-8.
        return match.find() ? match.group(1).replaceAll("[\"\\\\]", "") : "";
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        String charset = "";
        BufferedInputStream bis;

        try {
            // The buffer gives parseEncoding the mark and reset support it needs for peeking.
            bis = new BufferedInputStream(body.in());
        } catch (IOException e) {
            throw new ConversionException(e);
        }

        InputStreamReader isr;

        // If the header gives no charset, parse the encoding from the first chunk
        // of XML.
        if (body.mimeType() != null) {
            charset = parseCharset(body.mimeType());
        }

        // An empty charset means either no MIME type or no charset parameter in it.
        if (charset.isEmpty()) {
            charset = parseEncoding(bis);

            if (charset.isEmpty()) {
                // If no Encoding found then set default UTF-8 otherwise will face problems when
                // converting to InputStreamReader.
                charset = "UTF-8";
            }
        }

        try {
            // An unknown charset name throws UnsupportedEncodingException here, and the catch
            // wraps it as a ConversionException like any parse failure.
            isr = new InputStreamReader(bis, charset);
            // The cast requires a plain Class; a parameterized Type fails with ClassCastException,
            // which is also wrapped.
            return serializer.read((Class) type, isr);
        } catch (Exception e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        // A serializer writes to a writer - there's no direct bytes option.
        StringWriter stringWriter = new StringWriter();
        // Stays null only when an exception is thrown, and both catch blocks rethrow, so the
        // return value is never null.
        XmlTypedOutput output = null;
        try {
            serializer.write(object, stringWriter);
            // Always encoded as UTF-8 to match the charset that XmlTypedOutput.mimeType declares.
            output = new XmlTypedOutput(stringWriter.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this should be impossible.
            throw new AssertionError(e);
        } catch (Exception e) {
            // Other serialization failures are logged and thrown, not sent on as a null body.
            Log.e("HdxSimpleXmlConverter", "[EX]", e);
            throw new RuntimeException(e);
        }

        return output;
    }

    /**
     * Holds the whole body in memory, so length reports the exact byte count before writeTo is
     * called.
     */
    private static class XmlTypedOutput implements TypedOutput {
        private final byte[] xmlBytes;

        XmlTypedOutput(byte[] xmlBytes) {
            this.xmlBytes = xmlBytes;
        }

        @Override
        public String fileName() {
            // The body is not tied to a file, so it has no file name.
            return null;
        }

        @Override
        public String mimeType() {
            return "application/xml; charset=UTF-8";
        }

        @Override
        public long length() {
            return xmlBytes.length;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            out.write(xmlBytes);
        }
    }
}
