package layer

import events.StateListener

/** A layer that draws the state of its settings and is told when they change. */
interface RenderableLayer : StateListener
