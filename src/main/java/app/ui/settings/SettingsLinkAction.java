/*
 * No-argument action chosen by action. Action 0 builds and returns a SENSE_VOICE recognizer from
 * SpeechModels, and action 1 starts a SENDTO mailto intent. Any other value starts a VIEW intent
 * for a web page, and both intent branches return kotlin.Unit.INSTANCE.
 */
package app.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.speech.RecognizerType;
import app.speech.SpeechModels;

public final class SettingsLinkAction implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final Context context;

    public SettingsLinkAction(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                RecognizerType modelType = RecognizerType.SENSE_VOICE;
                // This is the only branch whose return value is not Unit: it returns the
                // recognizer itself.
                return SpeechModels.createRecognizer(context, modelType, false);
            }
            case 1: {
                Intent intent = new Intent("android.intent.action.SENDTO",
                        Uri.parse("mailto:feedback@mail.example?subject=" + Uri.encode("AI Note \u53cd\u9988")));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No mail app is installed; there is nothing to open.
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://beian.miit.gov.cn/"));
                context.startActivity(intent);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
