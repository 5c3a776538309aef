/*
 * Inflates each generated view binding listed below through its static inflate(LayoutInflater)
 * method, found by reflection. It then checks that every binding produced a root view and that
 * none of its public instance fields is null. One inflater serves all the bindings.
 */
package com.obrerix.lelecam;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import androidx.viewbinding.ViewBinding;

import com.obrerix.lelecam.databinding.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Job 18: every view binding inflates its layout and binds each of its views. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The application is wrapped in R.style.AppTheme so the layouts' theme attribute
        // references resolve against the app's theme.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        Class<?>[] bindings = {ActivityAppSettingBinding.class, ActivityFileManangerBinding.class,
                ActivityLocalFileBrowserBinding.class, ActivityMainBinding.class,
                ActivityPrivacyPolicyBinding.class, ActivitySdFileBrowserBinding.class,
                DialogPrivacyPolicyAgreementContentBinding.class, DialogProgressBinding.class,
                DialogYesNoContentBinding.class, FragmentPhoneBinding.class,
                FragmentPreviewImgBinding.class, FragmentPreviewSdImgBinding.class,
                FragmentPreviewSdVideoBinding.class, FragmentPreviewVideoBinding.class,
                FragmentSdBinding.class, GroupExpandableListviewBinding.class,
                ItemDownloadFileBinding.class, JzLayoutPlayerBinding.class,
                LayoutItemExpandableListviewBinding.class, LayoutPhoneFileGridviewBinding.class,
                PagerItemPictureBinding.class};
        for (Class<?> type : bindings) {
            // inflate is static, so invoke gets a null receiver. A listed class without an
            // inflate(LayoutInflater) method makes getMethod throw NoSuchMethodException, which
            // fails the test.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class)
                    .invoke(null, inflater);
            assertNotNull(type.getSimpleName(), binding.getRoot());
            for (Field field : type.getFields()) {
                // getFields returns only public fields, static ones included. Statics are skipped
                // so that only the per-instance view references are checked, each named
                // Class.field in the failure message.
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
