package ru.prideren.data.repository;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads the claims of a JWT: the payload, its middle part, is base64url-encoded JSON. The
 * signature is the server's to check.
 */
public class TokenDecoder {

    /** Throws IllegalArgumentException when the token has no payload part. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> decode(String jwt) {
        String[] parts = jwt.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Not a JWT");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new Gson().fromJson(new String(payload, StandardCharsets.UTF_8), Map.class);
    }
}
