/*
 * A SwitchCompat that keeps its own reference to the checked-change listener, so setCheckedSilent
 * can detach it, change the state and attach it again without the listener seeing that change.
 */
package br.com.renlavex.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Switch que pode mudar de estado sem chamar o seu listener.
 */
public class NonStupidSwitch extends SwitchCompat {
    private OnCheckedChangeListener listener;

    public NonStupidSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedSilent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        // The listener is put back afterwards, so later user toggles still reach it; if none was
        // ever set, null is restored.
        super.setOnCheckedChangeListener(listener);
    }
}
