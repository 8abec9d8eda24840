package com.jalrofen.nutter;

import org.apache.commons.text.similarity.JaroWinklerSimilarity;

import java.util.Locale;

/**
 * Jaro-Winkler similarity of the two strings lower-cased in the locale: 1 for equal strings, 0 for
 * nothing in common, above 0.95 for a near-exact match.
 */
public class DefaultSimilarityScorer implements SimilarityScorer {

	private final JaroWinklerSimilarity similarity = new JaroWinklerSimilarity();

	@Override
	public double score(String p1, String p2, Locale locale) {
		return similarity.apply(p1.toLowerCase(locale), p2.toLowerCase(locale));
	}
}
