package com.cm.kinfoc;

/**
 * The server's answer: the first line is the result code, the rest is the payload.
 */
public class ServerResponse {

    public int resultCode;
    public String payload;

    /**
     * Returns null when the text is null or its first line is no number.
     */
    public static ServerResponse parse(String text) {
        if (text == null) {
            return null;
        }
        String[] lines = text.split("\r?\n", 2);
        ServerResponse response = new ServerResponse();
        try {
            response.resultCode = Integer.parseInt(lines[0].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        response.payload = lines.length > 1 ? lines[1] : "";
        return response;
    }
}
