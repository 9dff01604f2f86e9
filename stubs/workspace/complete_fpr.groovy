// Example host function: completes the unset cells of preference by additive consistency,
// p_ik = p_ij + p_jk - 0.5 kept within 0..1 and averaged over the known chains through j, until
// no cell is unset.
int n = preference.numberOfAlternatives
Map estimates = [:]
while (true) {
	estimates.clear()
	for (i in 0..<n) {
		for (k in 0..<n) {
			if (preference.getValue(i, k) == null) {
				List chains = (0..<n).findAll { j -> preference.getValue(i, j) != null && preference.getValue(j, k) != null }
				if (chains) {
					estimates[[i, k]] = chains.sum { j -> Math.min(1, Math.max(0, preference.getValue(i, j) + preference.getValue(j, k) - 0.5)) } / chains.size()
				}
			}
		}
	}
	if (!estimates) {
		return preference
	}
	estimates.each { cell, value -> preference.setValueSymmetrically(cell[0], cell[1], value as Float) }
}
