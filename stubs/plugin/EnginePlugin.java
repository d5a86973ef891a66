// Stand-in for the Flutter engine's embedding API (a plugin the engine attaches): only the members the plugin calls.
package plugin;

import android.content.Context;

import messaging.Messenger;

public interface EnginePlugin {
    void onAttach(Binding binding);

    void onDetach(Binding binding);

    final class Binding {
        private final Context context;
        private final Messenger messenger;

        public Binding(Context context, Messenger messenger) {
            this.context = context;
            this.messenger = messenger;
        }

        public Context getContext() {
            return context;
        }

        public Messenger getMessenger() {
            return messenger;
        }
    }
}
