/*
 * Lets the user pick a texture effect from a horizontal list and set its strength with a slider,
 * then applies it to the shared GL image view as a blend config stored under the "texture" key. A
 * pick arrives through effectCallback and a slider move through the listener set in initAction.
 * Both store the value on effectCurrent and call processConfig, which builds the config string and
 * updates the label. Nothing is drawn until updateDataBitmap has supplied the image view.
 * resetConfigEffect clears the list selection and hides the controls when the caller reports a
 * texture config.
 */
package com.syneno.skyfilter.camerasky.picsky.components;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneno.skyfilter.camerasky.picsky.R;
import com.syneno.skyfilter.camerasky.picsky.adapters.EffectChildAdapter;
import com.syneno.skyfilter.camerasky.picsky.base.BaseComponent;
import com.syneno.skyfilter.camerasky.picsky.constant.Config;
import com.syneno.skyfilter.camerasky.picsky.interfaces.ComponentCallback;
import com.syneno.skyfilter.camerasky.picsky.interfaces.EffectCallback;
import com.syneno.skyfilter.camerasky.picsky.manager.EffectManager;
import com.syneno.skyfilter.camerasky.picsky.models.Effect;
import com.syneno.skyfilter.camerasky.picsky.widget.CustomSeekBar;

import java.util.List;
import java.util.Map;

import org.wysaid.models.ConfigFilter;
import org.wysaid.view.ImageGLSurfaceView;

public class TextureComponent extends BaseComponent implements EffectCallback {
    /**
     * Key under which the texture config is set on and removed from the image view, and looked up
     * in the map passed to resetConfigEffect.
     */
    private static final String KEY_TEXTURE = "texture";
    private static final String TAG = TextureComponent.class.getName();
    private RecyclerView rcvTexture;
    private CustomSeekBar sekProcessTexture;
    private TextView lblProcess;
    private View view;
    private ImageGLSurfaceView imgMain;
    /**
     * Effect whose filter and strength are applied; it stays null until the first pick, so the
     * slider does nothing before then.
     */
    private Effect effectCurrent;
    private EffectChildAdapter effectChildAdapter;

    public TextureComponent(AppCompatActivity activity, ViewGroup viewGroup, ComponentCallback componentCallback) {
        super(activity, viewGroup, componentCallback);
    }

    @Override
    protected void initViews(View parentView) {
        rcvTexture = parentView.findViewById(R.id.rcv_texture);
        sekProcessTexture = parentView.findViewById(R.id.sek_process_texture);
        lblProcess = parentView.findViewById(R.id.lbl_process);
        this.view = parentView;
    }

    @Override
    protected void initData(AppCompatActivity activity, ComponentCallback componentCallback) {
        initTexture(activity);
    }

    /**
     * Sizes each list item to a seventh of the screen width, e.g. a 1080 px wide display gives
     * 1080 / 7 = 154 px after integer division. It then fills a horizontal list with the texture
     * effects, with this class as the adapter's callback for picks.
     */
    private void initTexture(AppCompatActivity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int sizeOfOneItem = displayMetrics.widthPixels / Config.ROW_TOOL_CHILD_COUNT;
        List<Effect> effectList = EffectManager.getListEffectTexture(context);
        effectChildAdapter = new EffectChildAdapter(context, sizeOfOneItem, effectList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvTexture.setLayoutManager(linearLayoutManager);
        rcvTexture.setAdapter(effectChildAdapter);
    }

    @Override
    protected void initAction() {
        sekProcessTexture.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Slider moves made before any effect is picked are ignored. Passing true tells
                // processConfig not to reset the slider it is being called from.
                if (effectCurrent != null) {
                    effectCurrent.setProcess(i);
                    processConfig(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void updateDataBitmap(ImageGLSurfaceView imgMain) {
        this.imgMain = imgMain;
    }

    /**
     * Needs both the image view and a current effect, otherwise it does nothing. A null filter is
     * the "none" choice: the controls are hidden and the texture key is removed instead of set.
     */
    private void processConfig(boolean isOnProcess) {
        if (imgMain != null && effectCurrent != null) {
            ConfigFilter configFilter = new ConfigFilter(KEY_TEXTURE, "Texture", null, R.drawable.ic_texture);
            if (effectCurrent.getFilter() != null) {
                // Only a new pick shows the controls and moves the slider to the effect's stored
                // strength; slider-driven calls already have that value.
                if (!isOnProcess) {
                    lblProcess.setVisibility(View.VISIBLE);
                    sekProcessTexture.setVisibility(View.VISIBLE);
                    sekProcessTexture.setProgress(effectCurrent.getProcess());
                }
                String config;
                //Kiem tra type subtract != null
                if (effectCurrent.getTypeSubtract() != null) {
                    // With a subtract type the slider is centred on 50. Above it the normal type
                    // is blended at twice the distance, e.g. 80 gives blend 60 and label "30".
                    // Below it the subtract type is used, e.g. 20 gives blend 100 - 40 = 60 and
                    // label "-30". Exactly 50 sets a neutral mix with label "0".
                    if (effectCurrent.getProcess() > 50) {
                        int blend = (effectCurrent.getProcess() - 50) * 2;
                        config = String.format("%s %s %s %s", " @krblend", effectCurrent.getType(), effectCurrent.getFilter(), blend);
                        lblProcess.setText(String.valueOf(effectCurrent.getProcess() - 50));
                    } else if (effectCurrent.getProcess() < 50) {
                        int blend = 100 - effectCurrent.getProcess() * 2;
                        config = String.format("%s %s %s %s", " @krblend", effectCurrent.getTypeSubtract(), effectCurrent.getFilter(), blend);
                        lblProcess.setText(String.format("-%s", 50 - effectCurrent.getProcess()));
                    } else {
                        config = "@pixblend mix 0 0 0 0 0";
                        lblProcess.setText("0");
                    }
                } else {
                    // Without a subtract type the slider value is used directly as both the blend
                    // amount and the label, e.g. 70 gives blend 70.
                    config = String.format("%s %s %s %s", " @krblend", effectCurrent.getType(), effectCurrent.getFilter(), effectCurrent.getProcess());
                    lblProcess.setText(String.valueOf(effectCurrent.getProcess()));
                }
                Log.e(TAG, "processConfig: " + config);
                configFilter.setConfig(config);
                imgMain.setFilterWithConfig(configFilter);
            } else {
                lblProcess.setVisibility(View.INVISIBLE);
                sekProcessTexture.setVisibility(View.INVISIBLE);
                imgMain.removeConfig(configFilter.getKey());
            }
        }
    }

    @Override
    public void effectCallback(Effect effect) {
        // Copies the previous effect's strength onto the newly picked one, so switching textures
        // keeps the slider position. On the first pick the effect's own strength is used.
        if(effectCurrent != null){
            effect.setProcess(effectCurrent.getProcess());
        }
        effectCurrent = effect;
        processConfig(false);
    }

    @Override
    public void resetConfigEffect(Map<String, Boolean> mapKeyHasConfig) {
        // Only the presence of the key is checked, never its Boolean value. effectCurrent is left
        // unchanged.
        if (mapKeyHasConfig.get(KEY_TEXTURE) != null) {
            // Clears the adapter's current pick and hides the controls; the texture config on the
            // image view is not removed here.
            effectChildAdapter.removeEffectCurrent();
            lblProcess.setVisibility(View.INVISIBLE);
            sekProcessTexture.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_texture;
    }
}
