/*
 * Applies a native image deformation to the renderer's textures as a view effect. setRenderer must
 * supply a renderer first, which also registers this object as that renderer's effect; until then
 * applyEffetTexture and prepareDrawTexture return early. Each call queues its GL work as a draw
 * run on the renderer and then asks the surface view to render, so the processor and textures are
 * touched on the render pass, not on the caller's thread. release frees the native processor.
 */
package com.renvozo.core.openglEffect;

import com.renvozo.core.openglView.MTEffectBase;
import com.renvozo.core.openglView.MTRenderer;
import com.renvozo.core.openglView.MTSurfaceView;
import com.renvozo.core.processor.ImageDeformationProcessor;

public class MTDeformationEffect extends MTEffectBase {

    /**
     * The ordinal is what reaches the processor: MT_HORIZONTAL sends 0, MT_VERTICAL 1 and
     * MT_CENTER 2, so reordering the constants changes the mode passed.
     */
    public enum Type {
        MT_HORIZONTAL,
        MT_VERTICAL,
        MT_CENTER,
    }

    private ImageDeformationProcessor mNativeProcessor = null;
    public MTDeformationEffect(MTSurfaceView mSurfaceView){
        if(mSurfaceView != null){
            this.mSurfaceView = mSurfaceView;
        }
        mNativeProcessor = new ImageDeformationProcessor();
    }
    public void applyEffetTexture(final Type type,final float effectValue){
        if(mNativeProcessor == null || mSurfaceView == null){
            return;
        }

        // Returns until the renderer has a positive size; while the renderer reports it is running
        // no draw run is queued, but a render is still requested below.
        if(mRenderer == null || mRenderer.getHeight() <= 0 || mRenderer.getWidth() <= 0){
            return;
        }
        if(!mRenderer.getIsRunning()){
            mRenderer.addDrawRun(new Runnable() {
                @Override
                public void run() {

                    mNativeProcessor.setModelValues(type.ordinal());
                    mNativeProcessor.setEffectValues(effectValue);
                    mNativeProcessor.drawToTexture(
                            mRenderer.getTextureDes(),
                            mRenderer.getWidth(),mRenderer.getHeight(),
                            mRenderer.getTextureOut());
                }
            });
        }
        mSurfaceView.requestRender();
    }

    @Override
    public void init() {

    }

    public void prepareDrawTexture() {
        if (mSurfaceView == null || mRenderer == null) {
            return;
        }
        mRenderer.addDrawRun(new Runnable() {
            @Override
            public void run() {
                // Runs as a draw run so the texture ids are read when the render pass executes it;
                // copyTexture gets the output texture first and the destination texture second.
                mRenderer.getMTOpenGL().copyTexture(mRenderer.getTextureOut(),
                        mRenderer.getTextureDes());
            }
        });
        mSurfaceView.requestRender();
    }

    @Override
    public void release() {
        if(mNativeProcessor != null){
            mNativeProcessor.release();
        }
    }

    @Override
    public void setRenderer(MTRenderer mRenderer) {
        if(mRenderer != null){
            this.mRenderer = mRenderer;
            this.mRenderer.setEffect(this);
        }
    }
}
