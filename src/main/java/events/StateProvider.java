/*
 * Hands out an editor's states: Settings models looked up by Java class and Settings2 models by
 * Kotlin class, plus the product and which tools are available.
 */
package events;

import kotlin.reflect.KClass;
import ly.img.android.EditorMode;
import ly.img.android.ToolType;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.Settings2;

/**
 * Owner of states: a SettingsList or a StateHandler.
 */
public interface StateProvider {
    EditorMode getProduct();

    boolean hasFeature(ToolType toolType);

    <StateClass extends Settings<?>> StateClass getSettingsModel(Class<StateClass> stateClass);

    <StateClass extends Settings2<?>> StateClass getStateModel(KClass<StateClass> stateClass);
}
