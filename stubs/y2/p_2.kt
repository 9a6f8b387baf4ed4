// Stand-in for play-services-auth's internal Identity API options (no public class): the session id
// sent with each call.
package y2

class p_2(@JvmField val k: String?)
