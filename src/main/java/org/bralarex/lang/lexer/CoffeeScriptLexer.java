/*
 * Tokenizes the whole buffer eagerly in start(), so getTokenType, getTokenStart and advance only
 * walk stored lists by index. At each position it tries, in order, a literate prose line, a
 * triple-quoted heredoc, then the TOKEN regex, whose first matching group gives the type unless
 * the text is a key of TYPES_BY_TEXT. Text that nothing matches becomes a one-character
 * BAD_CHARACTER.
 */
package org.bralarex.lang.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// In literate mode every line that starts at column 0 with text is prose, one LINE_COMMENT.
public class CoffeeScriptLexer implements Lexer, CoffeeScriptTokenTypes {
  // Whitespace, block comment, line comment, string, JavaScript, number, name, compound assignment, operator.
  private static final Pattern TOKEN = Pattern.compile("(\\s+)|(###(?!#)(?:[\\s\\S]*?###|[\\s\\S]*))|(#.*)|" +
    "(\"(?:\\\\.|[^\"\\\\])*\"?|'(?:\\\\.|[^'\\\\])*'?)|(`[^`]*`?)|(\\d(?:\\w|\\.(?=\\d))*)|([A-Za-z_$@][\\w$]*)|" +
    "((?:\\|\\||&&|[-+*/%|&?])=)|(\\.\\.\\.?|[-=]>|[=!<>]=|&&|\\|\\||[-()\\[\\]{},.:;=!+*/%<>])");
  /**
   * Indexed by group number minus one; the ninth, operator group needs no entry because every text
   * it can match is a key of TYPES_BY_TEXT.
   */
  private static final IElementType[] GROUP_TYPES = {WHITE_SPACE, BLOCK_COMMENT, LINE_COMMENT, STRING, JAVASCRIPT, NUMBER, IDENTIFIER,
    COMPOUND_ASSIGN};
  private static final Map<String, IElementType> TYPES_BY_TEXT = new HashMap<String, IElementType>();
  static {
    // Paired with the types array by position, so both must change together; several texts share a
    // type, e.g. is, isnt, == and != all give EQUALITY.
    String[] texts = ("if unless then else for in of when while until switch try catch finally class extends return and && or || " +
                      "is isnt == != not ! ... .. -> => <= >= < > + - * / % ( ) [ ] { } , . : ; =").split(" ");
    IElementType[] types = {IF, UNLESS, THEN, ELSE, FOR, IN, OF, WHEN, WHILE, UNTIL, SWITCH, TRY, CATCH,
      FINALLY, CLASS, EXTENDS, RETURN, AND, AND, OR, OR, EQUALITY, EQUALITY, EQUALITY, EQUALITY, EXCL, EXCL, RANGE_DOTS, RANGE_DOTS,
      FUNCTION_ARROW, FUNCTION_ARROW, RELATION, RELATION, RELATION, RELATION, ADDITIVE, ADDITIVE, MULTIPLICATIVE, MULTIPLICATIVE,
      MULTIPLICATIVE, PARENTHESIS_START, PARENTHESIS_END, BRACKET_START, BRACKET_END, BRACE_START, BRACE_END, COMMA, DOT, COLON,
      SEMICOLON, EQ};
    for (int i = 0; i < texts.length; i++) TYPES_BY_TEXT.put(texts[i], types[i]);
  }

  private final boolean myLiterate;
  private String myText;
  /**
   * Entry i of this list and of myStarts is the type and start offset of token i.
   */
  private final List<IElementType> myTypes = new ArrayList<IElementType>();
  private final List<Integer> myStarts = new ArrayList<Integer>();
  private int myIndex;

  public CoffeeScriptLexer(boolean literate) {
    myLiterate = literate;
  }

  public void start(CharSequence buffer) {
    myText = buffer.toString();
    myTypes.clear();
    myStarts.clear();
    myIndex = 0;
    Matcher matcher = TOKEN.matcher(myText);
    // Every branch of lexToken consumes at least one character, so the loop ends.
    for (int position = 0; position < myText.length(); ) position = lexToken(matcher, position);
  }

  public IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  public int getTokenStart() {
    return myStarts.get(myIndex);
  }

  public void advance() {
    myIndex++;
  }

  /**
   * Returns end unchanged, so a branch can return add(...) as the next position.
   */
  private int add(IElementType type, int start, int end) {
    myTypes.add(type);
    myStarts.add(start);
    return end;
  }

  private int lexToken(Matcher matcher, int position) {
    // The prose token stops before its newline, which then lexes as whitespace; e.g. "Hi." on its
    // own line gives a 3-character LINE_COMMENT.
    if (myLiterate && (position == 0 || myText.charAt(position - 1) == '\n') && !Character.isWhitespace(myText.charAt(position))) {
      int end = myText.indexOf('\n', position);
      return add(LINE_COMMENT, position, end < 0 ? myText.length() : end);
    }
    // Tried before the regex, whose string alternative would take the first two quotes as an empty
    // string.
    if (myText.startsWith("\"\"\"", position) || myText.startsWith("'''", position)) return lexHeredoc(position);
    if (!matcher.region(position, myText.length()).lookingAt()) return add(BAD_CHARACTER, position, position + 1);
    int group = 1;
    while (matcher.group(group) == null) group++;
    // E.g. "unless" matched as a name becomes UNLESS, "foo" stays IDENTIFIER, and "+=" falls
    // through to COMPOUND_ASSIGN.
    IElementType type = TYPES_BY_TEXT.get(matcher.group());
    return add(type != null ? type : GROUP_TYPES[group - 1], position, matcher.end());
  }

  // When the closing delimiter stands alone on its line, the line break and indent before it are whitespace.
  private int lexHeredoc(int position) {
    String quote = myText.substring(position, position + 3);
    int textStart = position + 3;
    add(HEREDOC_START, position, textStart);
    int close = myText.indexOf(quote, textStart);
    if (close < 0) close = myText.length();
    int textEnd = close;
    // E.g. three quotes, a newline, "  h", a newline, three quotes: close is 8 and the newline is
    // at 7, so HEREDOC spans 3 to 7, WHITE_SPACE 7 to 8, HEREDOC_END 8 to 11.
    int lineBreak = myText.lastIndexOf('\n', close - 1);
    if (lineBreak >= textStart && myText.substring(lineBreak, close).trim().isEmpty()) textEnd = lineBreak;
    // Six quotes in a row give no HEREDOC token, and an unterminated heredoc runs to the end of
    // text with no HEREDOC_END.
    if (textEnd > textStart) add(HEREDOC, textStart, textEnd);
    if (close > textEnd) add(WHITE_SPACE, textEnd, close);
    return close < myText.length() ? add(HEREDOC_END, close, close + 3) : close;
  }
}
