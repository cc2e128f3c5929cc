package com.dormelor.framework.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/*
* Utility class to convert stream to String or byte array
* */
@Deprecated
public class InputStreamConvertor {

    /**
     * Streams data into byte array
     *
     * @param is stream to read the data from
     *
     * @return byte array, or null when reading the stream fails
     */
    public static byte[] toBytes(InputStream is) {
        int bytesRead;
        byte[] result = null;
        byte[] data = new byte[1024];
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {
            bufferedInputStream = new BufferedInputStream(is);
            while ((bytesRead = bufferedInputStream.read(data)) != -1) {
                buffer.write(data, 0, bytesRead);
            }

            buffer.flush();
            buffer.close();
            result = buffer.toByteArray();

        } catch (IOException ex) {
            //do nothing
        } finally {
            try {
                is.close();
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException ex) {
                //do nothing //NOSONAR
            }
        }
        return result;
    }

    /**
     * Converts stream to String
     * @param is stream to read the data from
     * @return data in String format
     * @throws IOException when stream fails
     */
    public static String toText(InputStream is) throws IOException {

        StringBuilder log = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String output;
            while ((output = br.readLine()) != null) {
                log.append(output).append("\n");
            }

        } finally {
            try {
                is.close();
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                //do nothing //NOSONAR
            }
        }

        return log.toString();
    }
}
