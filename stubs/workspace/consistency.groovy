// Example host library: consistency checks on an FPR.

boolean containsMissingValues(fpr) {
	int n = fpr.numberOfAlternatives
	(0..<n).any { i -> (0..<n).any { j -> fpr.getValue(i, j) == null } }
}

// The known pairs connect every alternative.
boolean spanningSetExists(fpr) {
	int n = fpr.numberOfAlternatives
	Set reached = n > 0 ? [0] : []
	List next = reached as List
	while (next) {
		int i = next.pop()
		(0..<n).findAll { j -> !(j in reached) && (fpr.getValue(i, j) != null || fpr.getValue(j, i) != null) }
				.each { j -> reached << j; next << j }
	}
	reached.size() == n
}
