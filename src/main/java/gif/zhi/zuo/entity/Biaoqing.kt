/*
 * Holds one item's file path, which defaults to an empty string.
 */
package gif.zhi.zuo.entity

class Biaoqing(var path: String = "")
