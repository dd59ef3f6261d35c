/*
 * Gives each activity a camera dependency component once the base onCreate has run. The component
 * is built from the application's component and this activity's component and is handed to the
 * subclass through inject. Subclasses that call super.onCreate first can therefore use their
 * injected fields in the rest of their own onCreate.
 */
package com.belrerex.wemeet.camera;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.camera.di.component.CameraComponent;
import com.belrerex.wemeet.camera.di.component.DaggerCameraComponent;

public abstract class InjectableActivity extends BaseMVPActivity {
    protected abstract void inject(CameraComponent component);

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        DaggerCameraComponent.Builder builder = DaggerCameraComponent.builder();
        builder.appComponent = ((BaseApplication) getApplication()).getAppComponent();
        builder.appModule = getActivityComponent();
        inject(new DaggerCameraComponent(builder, (byte) 0));
    }

}
