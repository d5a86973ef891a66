/*
 * Builds model objects by reflection from a string-keyed tree. read parses JSON with JSONTokener
 * and toTree turns the result into maps and lists. readTree creates the target with its
 * no-argument constructor and sets each key on the field of that name found by findField. convert
 * turns each raw value into the field's declared type, recursing into lists, arrays and nested
 * maps. Failures are per field, so one bad value leaves the others applied.
 */
package ly.img.android.sdk.config

import android.net.Uri
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.File
import java.lang.reflect.Array as ReflectArray
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reads a configuration into the model of this package (e.g. `read(json, Configuration::class.java)`),
 * from JSON text or from the Map/List tree a bridge hands over. Keys are the model's field names;
 * enums are read with their `forValue`, types with a `parseRaw` (Color, AssetURI) get the raw value.
 * A value that can't be read is logged under "ConfigLoader" and not applied: the field keeps its
 * default.
 */
object ConfigLoader {
    private const val TAG = "ConfigLoader"

    /**
     * A top-level array or scalar yields an empty map, so the result keeps all the type's
     * defaults.
     */
    @JvmStatic
    fun <T> read(json: String, type: Class<T>): T = readTree(toTree(JSONTokener(json).nextValue()) as? Map<*, *> ?: emptyMap<String, Any?>(), type)

    @JvmStatic
    fun <T> readTree(tree: Map<*, *>, type: Class<T>): T {
        // A missing no-argument constructor throws out of readTree, because it is outside the
        // per-field catch; the defaults stay for every key the tree lacks.
        val target = type.getDeclaredConstructor().newInstance()
        for ((key, raw) in tree) {
            val field = findField(type, key.toString())
            if (field == null) {
                Log.e(TAG, "${type.simpleName} has no field $key, value $raw not applied")
                continue
            }
            try {
                // Needed so private fields can be set.
                field.isAccessible = true
                // A null raw value sets null, which throws on a primitive field and is then logged
                // as not applied.
                field.set(target, convert(raw, field.genericType))
            } catch (e: Exception) {
                Log.e(TAG, "${type.simpleName}.$key: can't read $raw (${e.message}), not applied")
            }
        }
        return target
    }

    /**
     * A string with a scheme is parsed as it is, a plain path becomes a file Uri. Blank gives null.
     */
    @JvmStatic
    fun parseUri(value: String): Uri? {
        if (value.isBlank()) return null
        val uri = Uri.parse(value)
        return if (uri.scheme == null) Uri.fromFile(File(value)) else uri
    }

    private fun findField(type: Class<*>, name: String): Field? {
        var current: Class<*>? = type
        // Walks up the superclasses so inherited fields are found; the subclass's own field wins
        // and static fields are skipped.
        while (current != null && current != Any::class.java) {
            current.declaredFields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }?.let { return it }
            current = current.superclass
        }
        return null
    }

    private fun toTree(value: Any?): Any? = when (value) {
        is JSONObject -> LinkedHashMap<String, Any?>().also { map -> value.keys().forEach { map[it] = toTree(value.get(it)) } }
        is JSONArray -> ArrayList<Any?>().also { list -> for (i in 0 until value.length()) list.add(toTree(value.get(i))) }
        // Explicit JSON nulls become plain null, which convert passes through.
        JSONObject.NULL -> null
        else -> value
    }

    private fun convert(raw: Any?, type: Type): Any? {
        if (raw == null) return null
        // For a parameterized type, only a List is converted element by element, using its first
        // type argument; any other generic type falls back to its raw class.
        if (type is ParameterizedType) {
            val rawType = type.rawType as Class<*>
            if (List::class.java.isAssignableFrom(rawType)) {
                return ArrayList((raw as List<*>).map { convert(it, type.actualTypeArguments[0]) })
            }
            return convert(raw, rawType)
        }
        val cls = type as Class<*>
        return when {
            cls == String::class.java -> raw as String
            cls == Boolean::class.javaPrimitiveType || cls == Boolean::class.javaObjectType -> raw as Boolean
            // Numbers are narrowed, so 2.7 gives 2 for an Int field.
            cls == Int::class.javaPrimitiveType || cls == Int::class.javaObjectType -> (raw as Number).toInt()
            cls == Float::class.javaPrimitiveType || cls == Float::class.javaObjectType -> (raw as Number).toFloat()
            cls == Double::class.javaPrimitiveType || cls == Double::class.javaObjectType -> (raw as Number).toDouble()
            cls == Long::class.javaPrimitiveType || cls == Long::class.javaObjectType -> (raw as Number).toLong()
            cls == Number::class.java || cls == Any::class.java -> raw
            cls.isArray -> {
                val list = raw as List<*>
                ReflectArray.newInstance(cls.componentType, list.size).also { array ->
                    list.forEachIndexed { i, item -> ReflectArray.set(array, i, convert(item, cls.componentType)) }
                }
            }
            // forValue is called statically with the string; its own exception is unwrapped so its
            // message reaches the log.
            cls.isEnum -> try {
                cls.getMethod("forValue", String::class.java).invoke(null, raw as String)
            } catch (e: java.lang.reflect.InvocationTargetException) {
                throw e.targetException
            }
            // Color accepts only a list, and anything else is rejected before the parseRaw branch.
            cls == Color::class.java && raw !is List<*> -> throw IllegalArgumentException("expected [r, g, b] or [r, g, b, a]")
            // The value is built with its no-argument constructor and then filled by parseRaw; a
            // list is copied into an ArrayList first.
            cls.methods.any { it.name == "parseRaw" } -> cls.getDeclaredConstructor().newInstance().also { value ->
                cls.methods.first { it.name == "parseRaw" }.invoke(value, if (raw is List<*>) ArrayList(raw) else raw)
            }
            // A nested map is read recursively, so its unknown or bad keys are logged rather than
            // thrown.
            raw is Map<*, *> -> readTree(raw, cls)
            else -> throw IllegalArgumentException("expected ${cls.simpleName}")
        }
    }
}
