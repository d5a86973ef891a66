package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import java.lang.ref.WeakReference
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import services.ServiceContainer
import kotlin.reflect.KProperty

/**
 * Base of the parcelable settings. The values of its [SettingDefinition] properties are kept by name, so they
 * travel in a parcel and a history level can save and restore them.
 */
abstract class ImglySettings : Settings<Nothing>, Cloneable {

  private var values = HashMap<String, Any?>()
  private val definitions = HashMap<String, SettingDefinition<*>>()
  private var createdFor = WeakReference<Any?>(null)

  constructor() : super()

  constructor(parcel: Parcel?) : super(parcel) {
    if (parcel != null) {
      val size = parcel.readInt()
      for (i in 0 until size) {
        values[parcel.readString()!!] = parcel.readValue(javaClass.classLoader)
      }
    }
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeInt(values.size)
    for ((name, value) in values) {
      dest.writeString(name)
      dest.writeValue(value)
    }
  }

  /**
   * The states of the owner, also while this state belongs to a [SettingsList].
   */
  fun getServices(): ServiceContainer = stateHandler ?: object : ServiceContainer {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> getStateModel(stateClass: Class<T>): T = resolveState(stateClass as Class<Settings2<*>>) as T
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> getStateModel(stateClass: Class<T>): T = getServices().getStateModel(stateClass)

  override fun onAttached() {
    super.onAttached()
    // A layer is told again when it joins a layer list; the hooks run once per owner.
    val current = owner
    if (current != null && createdFor.get() === current) return
    createdFor = WeakReference(current)
    onCreate()
    stateHandler?.let { onStateHandlerAttached(it) }
  }

  /**
   * Called each time this state is attached to a [SettingsList] or a [StateHandler].
   */
  protected open fun onCreate() {}

  /**
   * Called after [onCreate] once a [StateHandler] owns this state.
   */
  protected open fun onStateHandlerAttached(stateHandler: StateHandler) {}

  /**
   * Called by subclasses when their setup in [onCreate] is complete.
   */
  protected open fun finishSetup() {}

  open fun isRevertible(): Boolean = true

  /**
   * Sends again the events of the values this state holds, e.g. after a new handler took it over.
   */
  protected fun refreshState() {
    for (name in values.keys) definitions[name]?.let { definition -> definition.events.forEach { notifyChanged(it, definition.invalidates) } }
  }

  /**
   * Feature gates of the subclasses; each tells whether the product has the subclass's tool.
   */
  protected open fun isStateActive(): Boolean = true

  protected open fun isAdjustmentsDirty(): Boolean = true

  protected open fun isToolEnabled(toolType: ToolType?): Boolean = toolType == null || hasFeature(toolType)

  open val isRequiredSave: Boolean
    get() = false

  open fun isCacheable(): Boolean = true

  open fun isNotPersisted(): Boolean = false

  open fun hasChanges(): Boolean = values.any { (name, value) -> value != definitions[name]?.defaultValue }

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any = (super.clone() as ImglySettings).also { it.values = HashMap(values) }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false
    return values == (other as ImglySettings).values
  }

  override fun hashCode(): Int = values.hashCode()

  /**
   * The values of the revertible properties, for [HistoryState][ly.img.android.pesdk.backend.model.state.HistoryState].
   */
  fun createSnapshot(): HashMap<String, Any?> {
    val snapshot = HashMap<String, Any?>()
    for ((name, value) in values) {
      if (definitions[name]?.revertStrategy != RevertStrategy.NONE) snapshot[name] = revertible(name)?.createSavedState() ?: copyOf(name, value)
    }
    for (field in revertibleFields()) {
      val value = field.get(this)
      snapshot[FIELD_PREFIX + field.name] = copyOf(value)
      // A settings list is saved with the values of its settings, which are reverted with it.
      if (value is List<*> && field.getAnnotation(Settings.RevertibleField::class.java).strategy == RevertStrategy.SETTINGS_LIST_REVERT) {
        snapshot[ITEMS_PREFIX + field.name] = value.filterIsInstance<ImglySettings>().associateWith { it.createSnapshot() }
      }
    }
    return snapshot
  }

  /**
   * A [RevertStrategy.CLONE_REVERT] value is saved and restored as a clone, so later changes of the value in place
   * don't reach the saved state.
   */
  private fun copyOf(name: String, value: Any?): Any? =
    if (value is Cloneable && definitions[name]?.revertStrategy == RevertStrategy.CLONE_REVERT) value.javaClass.getMethod("clone").invoke(value) else value

  /**
   * The fields marked [Settings.RevertibleField] of this class and its superclasses.
   */
  private fun revertibleFields(): List<java.lang.reflect.Field> {
    val fields = ArrayList<java.lang.reflect.Field>()
    var type: Class<*>? = javaClass
    while (type != null && type != ImglySettings::class.java) {
      for (field in type.declaredFields) {
        val annotation = field.getAnnotation(Settings.RevertibleField::class.java)
        if (annotation != null && annotation.strategy != RevertStrategy.NONE) {
          field.isAccessible = true
          fields.add(field)
        }
      }
      type = type.superclass
    }
    return fields
  }

  private fun copyOf(value: Any?): Any? = if (value is ArrayList<*>) value.clone() else value

  /**
   * The value of a [RevertStrategy.REVERTIBLE_INTERFACE] setting, which the history asks for its state, else null.
   */
  @Suppress("UNCHECKED_CAST")
  private fun revertible(name: String) =
    values[name].takeIf { definitions[name]?.revertStrategy == RevertStrategy.REVERTIBLE_INTERFACE } as Revertible<Any?>?

  /**
   * Sets the revertible properties back to a snapshot and fires the events of those that change.
   */
  fun revertTo(snapshot: Map<String, Any?>) {
    for (field in revertibleFields()) {
      if (snapshot.containsKey(FIELD_PREFIX + field.name)) field.set(this, copyOf(snapshot[FIELD_PREFIX + field.name]))
      (snapshot[ITEMS_PREFIX + field.name] as Map<*, *>?)?.forEach { (item, values) ->
        @Suppress("UNCHECKED_CAST")
        (item as ImglySettings).revertTo(values as Map<String, Any?>)
      }
    }
    val names = HashSet(values.keys)
    names.addAll(snapshot.keys.filterNot { it.startsWith(FIELD_PREFIX) || it.startsWith(ITEMS_PREFIX) })
    for (name in names) {
      val definition = definitions[name]
      val revertible = revertible(name)
      if (revertible != null) {
        if (snapshot.containsKey(name)) revertible.revertState(snapshot[name])
        continue
      }
      if (definition?.revertStrategy == RevertStrategy.NONE || values[name] == snapshot[name]) continue
      if (snapshot.containsKey(name)) values[name] = copyOf(name, snapshot[name]) else values.remove(name)
      definition?.events?.forEach { notifyChanged(it, definition.invalidates) }
    }
  }

  /**
   * A setting value kept with [RevertStrategy.REVERTIBLE_INTERFACE]: the history saves its state and gives the
   * state back to the same value.
   */
  interface Revertible<T> {
    fun createSavedState(): T
    fun revertState(savedState: T)
  }

  private companion object {
    const val FIELD_PREFIX = "@field:"
    const val ITEMS_PREFIX = "@items:"
  }

  /**
   * Property delegate of a setting: its default, its revert strategy and the events a new value fires.
   */
  open class SettingDefinition<T> @JvmOverloads constructor(
    internal val defaultValue: T,
    val type: Class<*>?,
    val revertStrategy: RevertStrategy,
    val invalidates: Boolean,
    val events: Array<String>,
    toolType: Any? = null,
    valueSetter: Any? = null,
    valueGetter: Any? = null,
    valueChanged: Any? = null,
    afterValueChanged: Any? = null
  ) {
    @Suppress("UNCHECKED_CAST")
    operator fun get(thisRef: ImglySettings, property: KProperty<*>): T {
      thisRef.definitions[property.name] = this
      return if (thisRef.values.containsKey(property.name)) thisRef.values[property.name] as T else defaultValue
    }

    operator fun set(thisRef: ImglySettings, property: KProperty<*>, value: T) {
      thisRef.definitions[property.name] = this
      thisRef.values[property.name] = value
      events.forEach { thisRef.notifyChanged(it, invalidates) }
    }

    operator fun getValue(thisRef: ImglySettings, property: KProperty<*>): T = get(thisRef, property)

    operator fun setValue(thisRef: ImglySettings, property: KProperty<*>, value: T) = set(thisRef, property, value)
  }
}
