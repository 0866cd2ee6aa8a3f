// Stand-in for the coroutine library's type of a stored suspend block.
package e5

typealias h_2 = suspend x5.e_2<Any?>.() -> Unit
