package org.expression.parser;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * A formula from the game data, such as "2*H" or "x*10+5": numbers, + - * / ^ %, brackets,
 * functions and named variables. Variables keep their values between evaluations, so callers that
 * share one object set the variables and evaluate under one lock. The parsing and evaluation are
 * done by exp4j.
 */
public class Expression {
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z_0-9]*");
    // Names exp4j reads as its own constants rather than as variables.
    private static final Set<String> CONSTANTS = Set.of("pi", "e", "\u03c0", "\u03c6");

    private final Set<String> variableNames;
    private final net.objecthunter.exp4j.Expression expression;

    public Expression(String text) {
        Set<String> names = new LinkedHashSet<String>();
        Matcher m = NAME.matcher(text);
        while (m.find()) {
            // A name right after a digit or point is an exponent ("1e5"); one before "(" is a
            // function.
            char before = m.start() > 0 ? text.charAt(m.start() - 1) : ' ';
            if (Character.isDigit(before) || before == '.' || CONSTANTS.contains(m.group())) {
                continue;
            }
            int next = m.end();
            while (next < text.length() && Character.isWhitespace(text.charAt(next))) {
                next++;
            }
            if (next < text.length() && text.charAt(next) == '(') {
                continue;
            }
            names.add(m.group());
        }
        this.variableNames = Collections.unmodifiableSet(names);
        this.expression = new ExpressionBuilder(text).variables(names).build();
    }

    /** The names of the variables that appear in the formula. */
    public Set<String> getVariableNames() {
        return variableNames;
    }

    public Expression setVariable(String name, double value) {
        expression.setVariable(name, value);
        return this;
    }

    /** Throws IllegalArgumentException while a variable of the formula has no value. */
    public double evaluate() {
        return expression.evaluate();
    }
}
