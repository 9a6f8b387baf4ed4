package e4

/** What a counting Feature's counters were gathered for; features match on it when merged. */
class h_2(val name: String)
