/*
 * Builds the syntax tree by recursive descent over the builder's tokens, deciding block structure
 * by comparing line indents in the raw text rather than through indent tokens. A statement is a
 * compound form, a first assignment or an expression, optionally wrapped by trailing modifiers;
 * expressions descend through assignment, six binary precedence levels, prefix operators, postfix
 * dot, index and call chains, and primaries. myLastEnd, set by advance(), lets checks ask whether
 * space or a line break came before the current token. A stack of name sets turns only a name's
 * first assignment into a declaration.
 */
package org.bralarex.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.bralarex.lang.lexer.CoffeeScriptTokenTypes;

import static org.bralarex.lang.parser.CoffeeScriptElementTypes.*;

// Blocks follow the indent of the lines, read from the original text.
public class CoffeeScriptParser implements PsiParser, CoffeeScriptTokenTypes {
  /**
   * Index 0 binds loosest: each level parses its operands at the next one, so "a or b and c"
   * groups as a or (b and c).
   */
  private static final TokenSet[] BINARY_LEVELS = {TokenSet.create(OR), TokenSet.create(AND), TokenSet.create(EQUALITY),
    TokenSet.create(RELATION, IN, OF), TokenSet.create(ADDITIVE), TokenSet.create(MULTIPLICATIVE)};
  /**
   * Keywords that open a compound statement, reached both as statements and, through parsePrimary,
   * as values.
   */
  private static final TokenSet COMPOUND_STARTS = TokenSet.create(IF, UNLESS, FOR, WHILE, UNTIL, SWITCH, TRY, CoffeeScriptTokenTypes.CLASS);
  /**
   * Keywords that may follow a statement on the same line as a modifier, e.g. "x for y in z".
   */
  private static final TokenSet TRAILING_KEYWORDS = TokenSet.create(IF, UNLESS, FOR, WHILE, UNTIL);
  /**
   * Tokens that may begin an implicit call's first argument after a space, e.g. "f 1" or "f -> x";
   * ADDITIVE is absent, so "a - b" stays a subtraction.
   */
  private static final TokenSet ARGUMENT_STARTS = TokenSet.create(IDENTIFIER, NUMBER, STRING, HEREDOC_START, JAVASCRIPT,
    BRACKET_START, BRACE_START, FUNCTION_ARROW, EXCL, PARENTHESIS_START);
  /**
   * A function arrow followed by one of these has an empty body, as in "(->)".
   */
  private static final TokenSet CLOSERS = TokenSet.create(PARENTHESIS_END, BRACKET_END, BRACE_END, COMMA);

  private PsiBuilder myBuilder;
  private String myText;
  /**
   * End offset of the last token taken by advance(); compared with offset() to detect spacing, and
   * used by blockFollows to find the previous line.
   */
  private int myLastEnd;
  // Names assigned so far: the file's scope, then one for each function being parsed.
  private final Deque<Set<String>> myScopes = new ArrayDeque<Set<String>>();

  /**
   * The file scope pushed here stays at the bottom, since parseFunction pops each scope it pushes.
   */
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    myBuilder = builder;
    myText = builder.getOriginalText().toString();
    myScopes.push(new HashSet<String>());
    Marker file = builder.mark();
    // In a literate file each run of code lines between prose is one block.
    while (!eof()) {
      Marker block = root == LITERATE_FILE ? mark() : null;
      // With the first statement at column 0, one call reads a plain file to its end; in a
      // literate file each call stops at the first statement after prose, starting a new block.
      parseLines(column(), root == LITERATE_FILE);
      if (block != null) block.done(INDENT_BLOCK);
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private IElementType type() {
    return myBuilder.getTokenType();
  }

  private Marker mark() {
    return myBuilder.mark();
  }

  private boolean eof() {
    return myBuilder.eof();
  }

  private int offset() {
    return myBuilder.getCurrentOffset();
  }

  private boolean at(IElementType type) {
    return type() == type;
  }

  /**
   * Records the end before moving on; lookaheads call advanceLexer directly and roll back, leaving
   * myLastEnd as it was.
   */
  private void advance() {
    myLastEnd = offset() + myBuilder.getTokenText().length();
    myBuilder.advanceLexer();
  }

  private boolean skip(IElementType type) {
    if (!at(type)) return false;
    advance();
    return true;
  }

  private void expect(IElementType type) {
    // Reports an error without consuming anything, so parsing goes on at the same token.
    if (!skip(type)) myBuilder.error(type + " expected");
  }

  /**
   * lastIndexOf gives -1 on the first line, hence 0; e.g. in "a\nbc" offset 3 gives 2.
   */
  private int lineStartOf(int offset) {
    return myText.lastIndexOf('\n', offset - 1) + 1;
  }

  /**
   * Each space or tab counts as one column; e.g. a tab then two spaces gives 3.
   */
  private int indentOf(int offset) {
    int start = lineStartOf(offset);
    int end = start;
    while (end < myText.length() && (myText.charAt(end) == ' ' || myText.charAt(end) == '\t')) end++;
    return end - start;
  }

  private int column() {
    return offset() - lineStartOf(offset());
  }

  /**
   * True when only spaces or tabs precede the current token on its line; false at the end of
   * input.
   */
  private boolean lineStart() {
    return !eof() && indentOf(offset()) == column();
  }

  // The current token starts a line deeper than the line of the last token taken.
  private boolean blockFollows() {
    // myLastEnd - 1 is the last character of that token, so its own line is measured; e.g. after
    // "f = ->" at indent 0, a next line "  x" gives 2 > 0.
    return lineStart() && column() > indentOf(myLastEnd - 1);
  }

  /**
   * Walks back from the line above the current token, skipping blank lines; the first non-blank
   * line is prose when it starts with a non-whitespace character, and running out of lines gives
   * false.
   */
  private boolean afterProse() {
    for (int end = lineStartOf(offset()) - 1; end > 0; end = lineStartOf(end) - 1) {
      String line = myText.substring(lineStartOf(end), end);
      if (!line.trim().isEmpty()) return !Character.isWhitespace(line.charAt(0));
    }
    return false;
  }

  /**
   * catch, finally or else belongs to the construct when it shares a line or starts a line at
   * exactly the construct's indent; any other else is left to an enclosing construct.
   */
  private boolean atContinuation(IElementType keyword, int indent) {
    return at(keyword) && (!lineStart() || column() == indent);
  }

  /**
   * One-token lookahead that is rolled back: a name, string or number followed by a colon starts a
   * property.
   */
  private boolean isKeyStart() {
    if (!at(IDENTIFIER) && !at(STRING) && !at(NUMBER)) return false;
    Marker lookAhead = mark();
    myBuilder.advanceLexer();
    boolean key = at(COLON);
    lookAhead.rollbackTo();
    return key;
  }

  /**
   * Called at "(": counts depth to its matching ")", then checks for an arrow after it, e.g. "(x)
   * ->" gives true and "(x) + 1" false; an unbalanced list runs to the end and gives false.
   */
  private boolean isParameterListAhead() {
    Marker lookAhead = mark();
    int depth = 0;
    do {
      depth += at(PARENTHESIS_START) ? 1 : at(PARENTHESIS_END) ? -1 : 0;
      myBuilder.advanceLexer();
    }
    while (!eof() && depth > 0);
    boolean parameters = at(FUNCTION_ARROW);
    lookAhead.rollbackTo();
    return parameters;
  }

  /**
   * Any open scope counts, so inside a function "x = 1" assigns an outer x instead of declaring a
   * local one.
   */
  private boolean isDeclared(String name) {
    for (Set<String> scope : myScopes) {
      if (scope.contains(name)) return true;
    }
    return false;
  }

  /**
   * Parses statements until a line starts left of indent, input ends, or, in a literate run, a
   * statement follows prose.
   */
  private void parseLines(int indent, boolean literateRun) {
    do {
      int start = offset();
      parseStatement();
      while (skip(SEMICOLON)) {
        if (!eof() && !lineStart()) parseStatement();
      }
      // Leftover tokens on the line, or a statement that consumed nothing, are wrapped to the next
      // line start in one error node, which always consumes at least one token.
      if (!eof() && (!lineStart() || offset() == start)) {
        Marker error = mark();
        do advance(); while (!eof() && !lineStart());
        error.error("Unexpected token");
      }
    }
    while (!eof() && column() >= indent && !(literateRun && afterProse()));
  }

  /**
   * A deeper next line starts an INDENT_BLOCK at that line's column; a token on the same line is
   * one inline statement, as in "if a then b"; otherwise the body is empty and nothing is
   * consumed.
   */
  private void parseBlockOrStatement() {
    if (blockFollows()) {
      Marker block = mark();
      parseLines(column(), false);
      block.done(INDENT_BLOCK);
    }
    else if (!eof() && !lineStart()) {
      parseStatement();
    }
  }

  private void parseBody() {
    skip(THEN);
    parseBlockOrStatement();
  }

  /**
   * Each modifier closes the marker over everything so far and precede() opens one around it, so
   * "a if b while c" nests as while(if(a, b), c); the last open marker is dropped.
   */
  private void parseStatement() {
    Marker statement = mark();
    parseSimpleStatement();
    while (TRAILING_KEYWORDS.contains(type()) && !lineStart()) {
      IElementType keyword = type();
      parseHead(keyword);
      statement.done(statementType(keyword));
      statement = statement.precede();
    }
    statement.drop();
  }

  private void parseSimpleStatement() {
    Marker statement = mark();
    if (at(RETURN)) {
      advance();
      // A bare return ends at the line end or before a modifier, as in "return if a".
      if (!eof() && !lineStart() && !TRAILING_KEYWORDS.contains(type())) parseExpression();
      statement.done(RETURN_STATEMENT);
      return;
    }
    if (COMPOUND_STARTS.contains(type())) {
      statement.drop();
      parseCompound();
      return;
    }
    if (at(IDENTIFIER)) {
      String name = myBuilder.getTokenText();
      Marker variable = mark();
      advance();
      // Only a name not in any open scope is declared; otherwise the marker rolls back and the
      // same tokens are parsed as an expression, so "x = 1" then "x = 2" gives a VAR_STATEMENT,
      // then an assignment.
      if (at(EQ) && !isDeclared(name)) {
        myScopes.peek().add(name);
        advance();
        parseValue();
        // LOCAL_VARIABLE inside a function, where more than the file scope is open; VARIABLE at
        // file level.
        variable.done(myScopes.size() > 1 ? LOCAL_VARIABLE : VARIABLE);
        statement.done(VAR_STATEMENT);
        return;
      }
      variable.rollbackTo();
    }
    parseExpression();
    statement.done(EXPRESSION_STATEMENT);
  }

  /**
   * The value may start on the same line or on a deeper next line; a next line at the same or
   * lower indent, or the end of input, reports "Value expected" and consumes nothing, e.g. for "x
   * =".
   */
  private void parseValue() {
    if (eof() || lineStart() && !blockFollows()) myBuilder.error("Value expected"); else parseExpression();
  }

  /**
   * The right side is parsed by parseValue, which comes back here, so "a = b = 1" nests as a = (b
   * = 1); the operator must be on the left side's line.
   */
  private void parseExpression() {
    Marker expression = mark();
    parseBinary(0);
    if (ASSIGNMENT_OPERATIONS.contains(type()) && !lineStart()) {
      advance();
      parseValue();
      expression.done(ASSIGN_EXPRESSION);
    }
    else {
      expression.drop();
    }
  }

  /**
   * Left-associative: after each operator the marker closes over all so far and precede() reopens
   * it, so "a - b - c" builds ((a - b) - c); an operator at a line start ends the expression.
   */
  private void parseBinary(int level) {
    if (level == BINARY_LEVELS.length) {
      parseUnary();
      return;
    }
    Marker expression = mark();
    parseBinary(level + 1);
    while (BINARY_LEVELS[level].contains(type()) && !lineStart()) {
      advance();
      parseBinary(level + 1);
      expression.done(BINARY_EXPRESSION);
      expression = expression.precede();
    }
    expression.drop();
  }

  /**
   * not, ! and a leading + or - nest, as in "not -x".
   */
  private void parseUnary() {
    if (at(EXCL) || at(ADDITIVE)) {
      Marker expression = mark();
      advance();
      parseUnary();
      expression.done(PREFIX_EXPRESSION);
    }
    else {
      parsePostfix();
    }
  }

  private void parsePostfix() {
    // A line starting with "." continues the chain only if indented deeper than the line where the
    // chain began.
    int chainIndent = indentOf(offset());
    boolean callable = at(IDENTIFIER);
    Marker expression = mark();
    parsePrimary();
    while (true) {
      // Whether space or a comment lies before the current token; it makes "a[0]" an index but "a
      // [0]" a call with an array argument.
      boolean spaced = offset() > myLastEnd;
      if (at(DOT) && (!lineStart() || column() > chainIndent)) {
        advance();
        expect(IDENTIFIER);
        expression.done(REFERENCE_EXPRESSION);
      }
      else if (at(BRACKET_START) && !spaced) {
        advance();
        parseExpression();
        expect(BRACKET_END);
        expression.done(INDEXED_PROPERTY_ACCESS_EXPRESSION);
      }
      else if (callable && !lineStart() && (spaced ? ARGUMENT_STARTS.contains(type()) : at(PARENTHESIS_START))) {
        // "(" next to the callee opens the arguments; else they run to the end of the line, or on after a comma.
        boolean parenthesized = at(PARENTHESIS_START) && !(spaced && isParameterListAhead());
        // A spaced "(" is parenthesized arguments, as in "f (a)", unless an arrow follows its ")":
        // then "f (x) -> x" gets an unparenthesized list whose first item is the function.
        Marker arguments = mark();
        if (parenthesized) advance();
        // With no closer the list stops at the first item not followed by a comma, e.g. "f 1, 2"
        // takes both numbers.
        parseList(parenthesized ? PARENTHESIS_END : null, false);
        if (parenthesized) expect(PARENTHESIS_END);
        arguments.done(ARGUMENT_LIST);
        expression.done(CALL_EXPRESSION);
      }
      else {
        break;
      }
      // Each postfix wraps the chain so far, and callable turns true, so "a.b(c)[0]" nests as
      // index(call(ref(a.b), c), 0); a plain name must start the chain for the first call, so "(a)
      // b" is no call.
      expression = expression.precede();
      callable = true;
    }
    expression.drop();
  }

  // Items separated by commas, or by line breaks when there is a closer.
  private void parseList(IElementType closer, boolean properties) {
    while (!eof() && !at(closer)) {
      int start = offset();
      // In braces every item becomes a PROPERTY, keyed or not, e.g. a shorthand "{a, b}".
      if (properties && isKeyStart()) {
        parseProperty();
      }
      else {
        Marker property = mark();
        parseExpression();
        if (properties) property.done(PROPERTY); else property.drop();
      }
      // Without a comma the list goes on only if there is a closer, the next item starts a new
      // line, and this item consumed something, which allows one element per line and stops a loop
      // on a stuck token.
      if (!skip(COMMA) && (closer == null || !lineStart() || offset() == start)) break;
    }
  }

  /**
   * Precondition: isKeyStart() holds, so the two advances take the key and its colon.
   */
  private void parseProperty() {
    Marker property = mark();
    advance();
    advance();
    parseValue();
    property.done(PROPERTY);
  }

  private void parsePrimary() {
    Marker expression = mark();
    // Null means no wrapping node: a lone token, a heredoc, or a function or compound that builds
    // its own node.
    IElementType type = null;
    if (isKeyStart()) {
      // Properties without braces: separated by commas, or one a line at the same column.
      int column = column();
      // E.g. "a: 1" and "b: 2" on lines at column 0 make one OBJECT of two properties; a key on a
      // later line at another column ends it.
      do {
        parseProperty();
        skip(COMMA);
      }
      while (isKeyStart() && (!lineStart() || column() == column));
      type = OBJECT;
    }
    else if (at(IDENTIFIER) || at(NUMBER) || at(STRING) || at(JAVASCRIPT)) {
      advance();
    }
    else if (at(HEREDOC_START)) {
      advance();
      skip(HEREDOC);
      expect(HEREDOC_END);
    }
    else if (at(FUNCTION_ARROW) || at(PARENTHESIS_START) && isParameterListAhead()) {
      parseFunction();
    }
    else if (at(PARENTHESIS_START)) {
      advance();
      parseExpression();
      expect(PARENTHESIS_END);
      type = PARENTHESIZED_EXPRESSION;
    }
    else if (at(BRACKET_START)) {
      advance();
      type = ARRAY_LITERAL_EXPRESSION;
      if (!at(BRACKET_END)) {
        parseExpression();
        // Range dots after the first element make a RANGE of exactly two ends, as in "[1..3]";
        // otherwise the rest is an ordinary list, with the comma after the first element already
        // taken.
        if (at(RANGE_DOTS)) {
          advance();
          parseExpression();
          type = RANGE;
        }
        else if (at(COMMA)) {
          advance();
        }
        if (type != RANGE) parseList(BRACKET_END, false);
      }
      expect(BRACKET_END);
    }
    else if (at(BRACE_START)) {
      advance();
      parseList(BRACE_END, true);
      expect(BRACE_END);
      type = OBJECT;
    }
    else if (COMPOUND_STARTS.contains(type())) {
      parseCompound();
    }
    else {
      // Consumes nothing; parseLines later wraps the rest of the line in an error node.
      myBuilder.error("Expression expected");
    }
    if (type != null) expression.done(type); else expression.drop();
  }

  /**
   * Parameters go into a fresh scope, so body assignments to them are not declarations; every
   * identifier between the parentheses is recorded and all tokens there are skipped without nodes
   * of their own.
   */
  private void parseFunction() {
    Marker function = mark();
    myScopes.push(new HashSet<String>());
    if (at(PARENTHESIS_START)) {
      Marker parameters = mark();
      advance();
      while (!eof() && !at(PARENTHESIS_END)) {
        if (at(IDENTIFIER)) myScopes.peek().add(myBuilder.getTokenText());
        advance();
      }
      expect(PARENTHESIS_END);
      parameters.done(PARAMETER_LIST);
    }
    // Takes the arrow, which directly follows the parameter list or is the current token.
    advance();
    if (!CLOSERS.contains(type())) parseBlockOrStatement();
    myScopes.pop();
    function.done(FUNCTION_EXPRESSION);
  }

  private void parseCompound() {
    Marker statement = mark();
    // The indent of the keyword's line; when and else of a switch must be deeper, while catch,
    // finally and else of other constructs must match it.
    int indent = indentOf(offset());
    IElementType type = type();
    parseHead(type);
    if (type == SWITCH) {
      // The switch subject is optional and must share the keyword's line.
      if (!eof() && !lineStart()) parseExpression();
      // Each when starts a deeper line and takes a comma list of tests, e.g. "when 1, 2 then a".
      while (at(WHEN) && lineStart() && column() > indent) {
        Marker clause = mark();
        advance();
        parseList(null, false);
        parseBody();
        clause.done(CASE_CLAUSE);
      }
      if (at(ELSE) && lineStart() && column() > indent) {
        advance();
        parseBlockOrStatement();
      }
    }
    else if (type == TRY) {
      parseBlockOrStatement();
      if (atContinuation(CATCH, indent)) {
        Marker clause = mark();
        advance();
        // The catch variable is optional and must share the catch line.
        if (at(IDENTIFIER) && !lineStart()) advance();
        parseBody();
        clause.done(CATCH_BLOCK);
      }
      if (atContinuation(FINALLY, indent)) {
        advance();
        parseBlockOrStatement();
      }
    }
    else if (type == CoffeeScriptTokenTypes.CLASS) {
      // Name and extends clause are both optional; the body is parsed only as a deeper block,
      // never inline.
      if (at(IDENTIFIER) && !lineStart()) advance();
      if (skip(EXTENDS)) parseExpression();
      if (blockFollows()) parseBlockOrStatement();
    }
    else {
      parseBody();
      // A for takes no else; if, unless, while and until accept one on the same line or at the
      // keyword line's indent.
      if (type != FOR && atContinuation(ELSE, indent)) {
        advance();
        parseBlockOrStatement();
      }
    }
    statement.done(statementType(type));
  }

  /**
   * unless maps to IF_STATEMENT, and any keyword not listed, i.e. while or until, to
   * WHILE_STATEMENT.
   */
  private static IElementType statementType(IElementType keyword) {
    return keyword == IF || keyword == UNLESS ? IF_STATEMENT : keyword == FOR ? FOR_STATEMENT : keyword == SWITCH ? SWITCH_STATEMENT
           : keyword == TRY ? TRY_STATEMENT : keyword == CoffeeScriptTokenTypes.CLASS ? CoffeeScriptElementTypes.CLASS : WHILE_STATEMENT;
  }

  /**
   * Consumes the keyword and its head: a condition for if, unless, while and until, loop variables
   * and source for for, and nothing more for switch, try and class.
   */
  private void parseHead(IElementType keyword) {
    if (keyword == FOR) parseForHead(); else advance();
    if (keyword == IF || keyword == UNLESS || keyword == WHILE || keyword == UNTIL) parseExpression();
  }

  /**
   * Loop names, e.g. k and v in "for k, v of obj", go into the current scope; a missing in or of
   * is reported and the source is still parsed, followed by an optional when filter.
   */
  private void parseForHead() {
    advance();
    while (at(IDENTIFIER) || at(COMMA)) {
      if (at(IDENTIFIER)) myScopes.peek().add(myBuilder.getTokenText());
      advance();
    }
    if (!skip(IN) && !skip(OF)) myBuilder.error("'in' or 'of' expected");
    parseExpression();
    if (skip(WHEN)) parseExpression();
  }
}
