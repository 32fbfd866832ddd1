/*
 * EffectChildAdapter calls it after moving its highlight to the tapped Effect.
 */
package com.syneno.skyfilter.camerasky.picsky.interfaces;

import com.syneno.skyfilter.camerasky.picsky.models.Effect;

public interface EffectCallback {
    void effectCallback(Effect effect);
}
