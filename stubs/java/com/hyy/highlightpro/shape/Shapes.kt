// Stand-in for the guide-highlight library's highlight shapes (kept; the plain overlay draws none).
package com.hyy.highlightpro.shape

sealed class HighlightShape

class CircleShape(val radius: Float) : HighlightShape()

class RectShape(val rx: Float, val ry: Float, val blurRadius: Float) : HighlightShape()
