package bringintoview

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

/** Brings a child into view: [bounds] are given in the child's [coordinates], null when the child is gone. */
internal interface ChildResponder {
    suspend fun bringChildIntoView(coordinates: LayoutCoordinates, bounds: () -> Rect?)
}
