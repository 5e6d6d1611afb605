/*
 * Keeps one static list of active GameEffect objects. addEffect queues one-shot effects, and
 * addEffect_loop queues looping effects tagged with a flag. drawEffect runs and paints every
 * effect each time it is called and drops finished one-shot effects. Looping effects stay until
 * removeEffect is called with their flag.
 */
package com.galrenex.csfktj;

import java.util.Vector;

public final class Effect {
    public static Vector<GameEffect> effectV = new Vector<>();

    public static void addEffect(float x, float y, int model, int status, boolean isMirror, int drawLevel) {
        GameEffect gEffect = new GameEffect(model, x, y, status, isMirror);
        gEffect.setDrawLevel(drawLevel);
        effectV.addElement(gEffect);
    }

    public static void addEffect_loop(float x, float y, int model, int status, boolean isMirror, int drawLevel, int flag) {
        GameEffect gEffect = new GameEffect(model, x, y, status, isMirror);
        gEffect.setDrawLevel(drawLevel);
        gEffect.isLoop = true;
        gEffect.delFlag = flag;
        effectV.addElement(gEffect);
    }

    public static void drawEffect() {
        if (effectV != null && effectV.size() != 0) {
            // The size is read again on each pass, and i steps back after a removal so the element
            // that shifts into slot i is not skipped.
            for (int i = 0; i < effectV.size(); i++) {
                GameEffect eff = effectV.elementAt(i);
                eff.run();
                eff.paint();
                if (!eff.isLoop && eff.isStatusOver) {
                    effectV.removeElementAt(i);
                    --i;
                }
            }
        }
    }

    public static void removeEffect(int flag) {
        // Iterating from the end means a removal only shifts elements that have already been
        // checked.
        for (int i = effectV.size() - 1; i >= 0; --i) {
            GameEffect eff = effectV.elementAt(i);
            if (eff.delFlag == flag) {
                effectV.removeElementAt(i);
            }
        }
    }
}
