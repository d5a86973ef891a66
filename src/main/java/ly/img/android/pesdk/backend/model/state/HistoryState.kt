package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/**
 * Undo and redo of settings, kept apart per level (0 for the main menu, higher levels for the tools).
 */
open class HistoryState : ImglyState() {

  private class Level {
    val states = ArrayList<Map<Class<*>, HashMap<String, Any?>>>()
    var position = -1
  }

  private val levels = HashMap<Int, Level>()

  private fun level(level: Int) = levels.getOrPut(level) { Level() }

  /**
   * Saves the current values of the settings classes as the newest state of the level. States undone before
   * are dropped.
   */
  @Synchronized
  fun saveHistory(level: Int, settingsClasses: Array<out Class<*>>) {
    val history = level(level)
    while (history.states.size > history.position + 1) history.states.removeAt(history.states.size - 1)
    val snapshot = HashMap<Class<*>, HashMap<String, Any?>>()
    // A state holds the settings of the level's state before it too, so that each step can go back to all of them.
    val classes = LinkedHashSet(history.states.getOrNull(history.position)?.keys.orEmpty() + settingsClasses)
    for (settingsClass in classes) {
      val settings = getStateModel(settingsClass)
      if (settings is ImglySettings) snapshot[settingsClass] = settings.createSnapshot()
    }
    history.states.add(snapshot)
    history.position = history.states.size - 1
    markChanged("HistoryState.HISTORY_CREATED")
  }

  /**
   * Gives the level's current state the values the settings classes have now where it holds none of them yet, so
   * that undo can go back to them; a level without a state saves its first.
   */
  @Synchronized
  fun saveBase(level: Int, settingsClasses: Array<out Class<*>>) {
    val history = level(level)
    val current = history.states.getOrNull(history.position) as HashMap<Class<*>, HashMap<String, Any?>>?
      ?: return saveHistory(level, settingsClasses)
    for (settingsClass in settingsClasses) {
      val settings = getStateModel(settingsClass)
      if (settings is ImglySettings && !current.containsKey(settingsClass)) current[settingsClass] = settings.createSnapshot()
    }
  }

  @Synchronized
  fun canUndo(level: Int): Boolean = level(level).position > 0

  @Synchronized
  fun canRedo(level: Int): Boolean = level(level).let { it.position < it.states.size - 1 }

  /**
   * Restores the state of the level saved before the current one.
   */
  fun undo(level: Int) {
    if (restore(level, -1)) markChanged("HistoryState.UNDO")
  }

  /**
   * Restores the state of the level that was undone last.
   */
  fun redo(level: Int) {
    if (restore(level, 1)) markChanged("HistoryState.REDO")
  }

  /**
   * Restores the level's current state, dropping the changes made since it was saved.
   */
  fun revert(level: Int) {
    restore(level, 0)
  }

  private fun restore(level: Int, step: Int): Boolean {
    val snapshot = synchronized(this) {
      val history = level(level)
      val position = history.position + step
      if (position < 0 || position >= history.states.size) return false
      history.position = position
      history.states[position]
    }
    for ((settingsClass, values) in snapshot) {
      (getStateModel(settingsClass) as ImglySettings).revertTo(values)
    }
    return true
  }
}
