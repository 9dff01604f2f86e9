// Example host function: a random FPR of n alternatives.
FPR.randomFPR(n)
