// Stand-in for the camera library's exception and value types.
package z

class n_2 : Exception()

class g0_2
