/*
 * Turns template text into an element tree, and then into a tree of view-logic nodes. The
 * reader-based parse pulls one line at a time into a buffer and asks nextToken for the earliest
 * tag in it. Text before the tag becomes static content, and the tag becomes a variable element, a
 * nested block, a block close or an on/off switch for ignored regions. The consumed text is then
 * dropped and the next line appended. A stack of open blocks keeps BEGIN and END tags paired, and
 * the Templates-based parse later walks the finished tree, keeping only blocks and variables.
 */
package com.mirevo.web.util.template.core;

import com.mirevo.web.util.template.Templates;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parse the template to tokens and DOM.
 */
public final class Parser {

    /**
     * Gets HTML templates and parses the DOM.
     * 
     * @param reader buffered reader
     * @return parsed templates
     * @throws IOException if I/O error occurred
     * @throws ParseException if any parsing error occurs
     */
    public static Templates parse(BufferedReader reader) throws IOException,
            ParseException {
        // The root uses the reserved type -2147483645, which ViewLogicImpl treats as the tree root
        // that owns the context map; every top-level element is appended to it.
        DynamicElement root = new DynamicElement(-2147483645, "__ROOT__");
        // Holds the blocks that enclose current; a BEGIN pushes, a matching END pops, and anything
        // left at the end means an unclosed block.
        Stack stack = new Stack();

        DynamicElement current = root;
        StringBuilder buffer = new StringBuilder();
        // Collects text across tokens until a tag forces it out, so text spread over several lines
        // becomes one static element.
        StaticElement static_node = null;

        // True between one IGNORED tag and the next; in that span every other token is discarded.
        boolean ignored = false;

        // Only one line is buffered before the first token search; an empty reader leaves the
        // buffer empty, so a bare root is returned.
        String first = reader.readLine();
        if (first != null)
            buffer.append(first).append("\n");
        Token token = null;
        // Parse the HTML Template DOM
        while (buffer.length() > 0) {
            token = nextToken(buffer);

            // Type -1 falls to the default branch, so the token and the text before it are deleted
            // without being stored.
            if (ignored && token.type != 3)
                token.type = -1;

            switch (token.type) {
            case 0: { // variable tag
                // Text in front of the tag joins any pending static text, which is then flushed as
                // a clone so the pending node can be reset to null.
                String text = buffer.substring(0, token.start);
                if (text.length() > 0) {
                    if (static_node == null)
                        static_node = new StaticElement(text);
                    else
                        static_node.append(text);
                }

                if (static_node != null) {
                    current.append(StaticElement.clone(static_node));
                    static_node = null;
                }

                text = buffer.substring(token.start, token.end);

                // beginTagName strips the leading "${" and the trailing "}", so "${user.name}"
                // gives "user.name".
                current.append(new VariableElement(beginTagName(text)));
            }
                break;
            case 1: { // begin tag
                String text = buffer.substring(0, token.start);
                if (text.length() > 0) {
                    if (static_node == null)
                        static_node = new StaticElement(text);
                    else
                        static_node.append(text);
                }

                if (static_node != null) {
                    current.append(StaticElement.clone(static_node));
                    static_node = null;
                }

                text = buffer.substring(token.start, token.end);
                DynamicElement block = new DynamicElement(3,
                        endTagName(text, "BEGIN"));
                current.append(block);

                // The new block becomes current, so elements up to its END tag are appended inside
                // it.
                stack.push(current);
                current = block;
            }
                break;
            case 2: { // end tag
                String text = buffer.substring(0, token.start);
                if (text.length() > 0) {
                    if (static_node == null)
                        static_node = new StaticElement(text);
                    else
                        static_node.append(text);
                }

                if (static_node != null) {
                    current.append(StaticElement.clone(static_node));
                    static_node = null;
                }

                text = buffer.substring(token.start, token.end);

                // An END must name the innermost open block; a mismatch throws with that block's
                // name and an offset of -1.
                if (current.getName().equals(endTagName(text, "END"))) {
                    current = (DynamicElement) stack.pop();
                } else
                    throw new ParseException(current.getName(), -1);
            }
                break;
            case 3: // ignored tag
                // At the opening IGNORED tag the text before it is kept; at the closing one the
                // text before it belongs to the ignored span and is dropped.
                if (!ignored) {
                    String text = buffer.substring(0, token.start);
                    if (text.length() > 0) {
                        if (static_node == null)
                            static_node = new StaticElement(text);
                        else
                            static_node.append(text);
                    }

                    if (static_node != null) {
                        current.append(StaticElement.clone(static_node));
                        static_node = null;
                    }
                }
                ignored = !ignored;
                break;
            case 4: { // plain text
                // No tag was found, so the whole buffer is plain text; it stays pending rather
                // than being flushed, letting the next line join it. A tag broken across lines,
                // with no earlier tag on its first line, is therefore kept as text.
                String text = buffer.substring(0, token.end);

                if (text.length() > 0) {
                    if (static_node == null)
                        static_node = new StaticElement(text);
                    else
                        static_node.append(text);
                }
            }
                break;
            default:
                break;
            }

            // Removes everything up to the token's end; the rest of the line stays in front, so
            // further tags on it are found before the next line is read.
            buffer.delete(0, token.end);
            String line = reader.readLine();
            if (line != null)
                buffer.append(line).append("\n");

            if (buffer.length() == 0)
                break;
        }

        // Trailing text is appended as is, without cloning, since the pending node is not reused
        // after this.
        if (static_node != null)
            current.append(static_node);

        // A non-empty stack means a BEGIN had no END; the exception names the innermost unclosed
        // block.
        if (stack.size() > 0)
            throw new ParseException(current.getName(), -1);

        return root;
    }

    /**
     * Assumes two marker characters in front and one at the end, as a VarTag match has.
     */
    private static String beginTagName(String tag) {
        return tag.substring(2, tag.length() - 1).trim();
    }

    /**
     * format must occur in the tag; the name is whatever lies between it and the three closing
     * characters.
     */
    private static String endTagName(String tag, String format) {
        return tag.substring(tag.indexOf(format) + format.length(),
                tag.length() - 3).trim();
    }

    /**
     * The variable tag that has no implicit block.
     */
    static final Pattern VarTag = Pattern.compile("\\$\\{(\\w++[(\\[\\])-]*+(\\.)?)*+\\}");

    /**
     * The begin tag of HTML templates.
     */
    static final Pattern HBgnTag = Pattern.compile("<!--\\s*BEGIN\\s*[a-zA-Z_0-9-]*\\s*-->");

    /**
     * The end tag of HTML templates.
     */
    static final Pattern HEndTag = Pattern.compile("<!--\\s*END\\s*[a-zA-Z_0-9-]*\\s*-->");

    /**
     * The begin tag of JavaScript templates.
     */
    static final Pattern SBgnTag = Pattern.compile("/\\*{3}\\s*BEGIN\\s*[a-zA-Z_0-9-]*\\s*\\*{2}/");

    /**
     * The end tag of JavaScript templates.
     */
    static final Pattern SEndTag = Pattern.compile("/\\*{3}\\s*END\\s*[a-zA-Z_0-9-]*\\s*\\*{2}/");

    /**
     * The ignored tag.
     */
    static final Pattern IgnTag = Pattern.compile("<!--\\s*IGNORED\\s*-->");

    /**
     * All tag patterns, plus a extra element for normal textual style.
     */
    static Pattern[] patterns = new Pattern[] { VarTag, HBgnTag, HEndTag,
            IgnTag, null, SBgnTag, SEndTag, };

    /**
     * type is a pattern index folded by nextToken; start and end are offsets into the buffer.
     */
    static class Token {
        int type = -1;

        public Token(int type) {
            this.type = type;
        }

        /**
         * Starts at the largest int so that any real match begins earlier.
         */
        int start = Integer.MAX_VALUE;
        int end;
    }

    /**
     * Finds the first matched token.
     * 
     * @param input input source
     * @return the first matched node
     */
    private static Token nextToken(CharSequence input) {
        // The placeholder's type -1 and maximal start let the first real match replace it.
        Token result = new Token(-1);

        for (int i = 0, len = patterns.length; i < len; i++) {
            if (patterns[i] == null)
                continue;

            Matcher matcher = patterns[i].matcher(input);
            // With i % 4, pattern 5 maps to type 1 and pattern 6 to type 2; the null at index 4 is
            // skipped above, so type 4 arises only from the no-match case below.
            if (matcher.find()) {
                // Script tags map onto the same types as the HTML tags.
                Token token = new Token(i % 4);
                token.start = matcher.start();
                token.end = matcher.end();

                // The strict comparison keeps the earlier pattern in array order when two matches
                // start at the same offset.
                if (token.start < result.start)
                    result = token;
            }
        }

        // No markup tag is found.
        if (result.type == -1) {
            // The whole remaining input becomes one plain-text token, which the caller consumes
            // entirely.
            result.type = 4;
            result.start = 0;
            result.end = input.length();
        }

        return result;
    }

    /**
     * Parses the DOM templates to interactive components, and reconstructs a
     * new DOM tree.
     * 
     * @param templates root component of the DOM templates
     * @return root component of the interative component
     */
    public static ViewLogicImpl parse(Templates templates) {
        // A null argument fails here at once.
        if (templates == null)
            throw new NullPointerException();

        // The node copies the element's type and name, so the tree root keeps the reserved root
        // type and gets its context map.
        ViewLogicImpl viewLogic = new ViewLogicImpl(templates.getType(),
                templates.getName());
        Templates current;
        // The argument is cast to DynamicElement to reach its children; elements whose type
        // matches neither case below are left out.
        for (Iterator iter = ((DynamicElement) templates).iterator(); iter.hasNext();) {
            current = (Templates) iter.next();

            ViewLogicImpl child = null;
            int type = current.getType();
            switch (type) {
            // Blocks are converted recursively and then fall through on purpose into the shared
            // append step; child is non-null there, so no leaf is created.
            case 3:
                child = parse(current);
            // Type 1 elements become leaf nodes named after the element.
            case 1:
                if (child == null)
                    child = new ViewLogicImpl(type, current.getName());
                viewLogic.append(child);
                child = null;
                break;
            }
        }

        return viewLogic;
    }

}
