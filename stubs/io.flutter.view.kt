// Stand-in for the UI engine's view callback interface.
package io.flutter.view

interface p_2
