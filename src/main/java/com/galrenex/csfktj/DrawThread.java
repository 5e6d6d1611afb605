package com.galrenex.csfktj;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
    boolean isViewOn;
    // ===========================================================定义游戏帧数变量
    public static final int FPS = 16;
    public static final int sleepTime = 62;
    public static int repaintTimes = 0;
    //    父容器的引用
    GCanvas father;
    SurfaceHolder surfaceHolder;
    boolean flag;
    // ===========================================================制定控制游戏循环的变量
    long lastTime;

    public DrawThread(GCanvas fat, SurfaceHolder surfaceHolder) {
        this.father = fat;
        this.surfaceHolder = surfaceHolder;
        this.flag = true;
    }

    public void run() {
        Canvas canvas = null;
        //mainloop
        while (isViewOn) {
            try {
                // ==================控制游戏帧速: 两次刷新之间至少间隔 sleepTime 毫秒,
                // 不足的部分用 sleep 消耗掉, 并据此修正 lastTime。
                long curTime = System.currentTimeMillis();
                long afterRepaintTime = curTime - this.lastTime;
                this.lastTime = curTime;
                if (afterRepaintTime < sleepTime) {
                    sleep(sleepTime - afterRepaintTime);
                    // Example: if 40 ms have passed, the thread sleeps 22 and lastTime moves 22
                    // ahead, so the next interval counts from the end of the sleep.
                    this.lastTime += sleepTime - afterRepaintTime;
                }
                // 锁画布。在画笔运行的过程中保证其他线程无法操作画布
                canvas = this.surfaceHolder.lockCanvas();
                canvas.drawColor(Color.BLACK);

                // Counts each frame before painting, so it still advances if paint throws.
                GameActivity.gameIndex++;

                synchronized (this.surfaceHolder) {
                    this.father.paint(canvas);
                    repaintTimes++;
                }

            } catch (Exception e) {
                // ====================输出异常
                e.printStackTrace();
            } finally {
                // Unlocking in finally releases the canvas even when paint throws. The canvas is
                // null when lockCanvas returned nothing, and once posted, so a pass that fails
                // before lockCanvas does not post it again.
                if (canvas != null) {
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                    canvas = null;
                }
            }
        }

    }
}
