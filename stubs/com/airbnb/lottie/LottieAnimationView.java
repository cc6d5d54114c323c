// Stand-in for the animation view: shows the placeholder animation named by an asset as one solid oval of the colour in
// the asset's JSON (top-level key "color", such as "#2E7D32").
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieAnimationView extends ImageView {

    private String animationName;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the animation in the asset; an unreadable asset is logged and shows nothing. */
    public void setAnimation(String assetName) {
        animationName = assetName;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(json.getString("color")));
            setImageDrawable(shape);
        } catch (IOException | JSONException | IllegalArgumentException e) {
            Log.e("LottieAnimationView", "Unable to load animation " + assetName, e);
            setImageDrawable(null);
        }
    }

    /** The asset name of the animation shown, or null. */
    public String getAnimationName() {
        return animationName;
    }

    /** Plays the animation; the placeholder shape does not move. */
    public void f() {
    }

    /** Cancels the animation. */
    public void c() {
    }
}
