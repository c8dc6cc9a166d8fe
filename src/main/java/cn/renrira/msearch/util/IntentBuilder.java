/*
 * A chained builder that collects a target class, string extras and flags; start() then builds the
 * Intent and launches it from the stored context. Each setter returns the builder, and start is
 * the final call.
 */
package cn.renrira.msearch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class IntentBuilder {

    private Class<?> targetClass;
    private int enterAnim = -1;
    private int exitAnim = -1;
    private Map<String, String> extras;
    private Context context;
    /**
     * FLAG_ACTIVITY_CLEAR_TOP applies by default; setFlags replaces it, and a value of 0 adds no
     * flags.
     */
    private int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
    /**
     * Stays -1 unless changed, which selects plain startActivity below.
     */
    private int requestCode = -1;

    public IntentBuilder(final Context context) {
        this.context = context;
    }

    public final IntentBuilder setTargetClass(final Class<?> cls) {
        this.targetClass = cls;
        return this;
    }

    public final IntentBuilder setFlags(final int flags) {
        this.flags = flags;
        return this;
    }

    public final IntentBuilder putExtra(final String name, final String value) {
        if (this.extras == null) {
            this.extras = new HashMap<String, String>();
        }
        this.extras.put(name, value);
        return this;
    }

    public final void start() {
        Intent intent = new Intent(this.context, this.targetClass);
        if (this.extras != null) {
            // Every extra is sent as a String, and a repeated putExtra name keeps only its last
            // value.
            for (final String key : this.extras.keySet()) {
                intent.putExtra(key, this.extras.get(key));
            }
        }
        if (this.flags != 0) {
            intent.addFlags(this.flags);
        }
        // Only a positive requestCode goes through startActivityForResult, which needs the context
        // to be an Activity.
        if (this.requestCode > 0) {
            ((Activity) this.context).startActivityForResult(intent, this.requestCode);
        } else {
            this.context.startActivity(intent);
        }

        // The transition is applied only for an Activity context when both animation ids differ
        // from -1.
        if (this.context instanceof Activity) {
            if (this.enterAnim != -1 && this.exitAnim != -1) {
                ((Activity) this.context).overridePendingTransition(enterAnim, exitAnim);
            }
        }
    }
}
