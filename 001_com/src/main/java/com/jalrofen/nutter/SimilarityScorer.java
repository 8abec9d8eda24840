package com.jalrofen.nutter;

import java.util.Locale;

/**
 * Compares two strings and returns a score of how similar they are.
 */
public interface SimilarityScorer {

	/**
	 * Compares two strings and returns a double that is the score that represents the similarity between the
	 * two strings.
	 * 
	 * @param p1 a string to compare
	 * @param p2 a string to compare
	 * @param locale the locale to use when comparing the strings
	 * @return the similarity score
	 */
	double score(String p1, String p2, Locale locale);
}
