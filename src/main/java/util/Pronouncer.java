package util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks English words with the system's text-to-speech engine. The engine starts on the first
 * word; a word asked for before it is ready is spoken once it is.
 */
public class Pronouncer {
    private final Context context;
    private TextToSpeech tts;
    private boolean ready;
    private String pendingText;
    private String pendingId;
    private boolean pendingFlush;
    private float pendingRate;

    public Pronouncer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * flush drops what is still being spoken; normalSpeed false speaks at half speed.
     */
    public void pronounce(String text, Long wordId, boolean flush, boolean normalSpeed) {
        pendingText = text;
        pendingId = String.valueOf(wordId);
        pendingFlush = flush;
        pendingRate = normalSpeed ? 1.0f : 0.5f;
        if (tts == null) {
            tts = new TextToSpeech(context, this::onInit);
        } else if (ready) {
            speakPending();
        }
    }

    public void stop() {
        pendingText = null;
        if (tts != null && ready) {
            tts.stop();
        }
    }

    private void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            tts.setLanguage(Locale.US);
            speakPending();
        } else {
            tts = null;
        }
    }

    private void speakPending() {
        if (pendingText == null) {
            return;
        }
        tts.setSpeechRate(pendingRate);
        tts.speak(pendingText, pendingFlush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, pendingId);
        pendingText = null;
    }
}
