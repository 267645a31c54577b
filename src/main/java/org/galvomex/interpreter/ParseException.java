/*
 * Reports a parse failure as a checked exception. When built with the current token, the expected
 * token sequences and the token image table, getMessage composes its text from them on each call;
 * otherwise it returns the plain message. That text echoes the input tokens that follow
 * currentToken, gives where the first of them begins, and lists each expected sequence through
 * tokenImage. add_escapes makes the echoed token text printable.
 */
package org.galvomex.interpreter;

public class ParseException extends Exception
{
	/**
	 * True only for the three-argument constructor, and getMessage reads the token fields only
	 * when it is set, since they stay null otherwise.
	 */
	protected boolean specialConstructor;
        public Token currentToken;
        /**
         * Each row is one expected token sequence, holding indexes into tokenImage.
         */
        public int[][] expectedTokenSequences;
        public String[] tokenImage;
        
        public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal,String[] tokenImageVal)
        { super("");
            specialConstructor = true;
            currentToken = currentTokenVal;
            expectedTokenSequences = expectedTokenSequencesVal;
            tokenImage = tokenImageVal;
        }
        
        public ParseException()
        {
            specialConstructor = false;
        }
        
        public ParseException(String message)
        { super(message);
            specialConstructor = false;
        }
        
        public String getMessage()
        {
        	if (!specialConstructor)
		{ return super.getMessage();
		}
		String expected = "";
		int maxSize =0;
		// One pass puts every sequence on its own indented line and finds the longest length,
		// which caps how many input tokens are echoed below. With sequences {3,4} and {5}, maxSize
		// becomes 2.
		for (int i = 0;i< expectedTokenSequences.length;i++)
		{ 
			if (maxSize < expectedTokenSequences[i].length)
			{
				maxSize = expectedTokenSequences[i].length;
			}
			for ( int j = 0;j< expectedTokenSequences[i].length;j++)
			{ 
				expected = expected + tokenImage[expectedTokenSequences[i][j]] + " ";
			}
			// A sequence whose last index is not 0 gets a trailing "..." mark.
			if (expectedTokenSequences[i][expectedTokenSequences[i].length -1 ] != 0)
			{
				expected = expected + "...";
			}
			expected = expected + eol + "    ";
			
		}
		String retval = "Encountered \"";
		// The echo starts at the token after currentToken and shows at most maxSize tokens. It
		// stops early at a kind-0 token, which is printed as tokenImage[0].
		Token tok = currentToken.next;
		for ( int i =0;i<maxSize;i++)
		{
			if (i != 0)
			{
				retval = retval + " ";
			}
			if(tok.kind == 0)
			{
				retval = retval + tokenImage[0];
				break;
			}
			retval = retval + add_escapes ( tok.image);
			tok = tok.next;
		}
		// The reported position is where the first echoed token begins, not where currentToken
		// begins.
		retval = retval + "\" at line " + currentToken.next.beginLine +", column " + currentToken.next.beginColumn;
		retval = retval +"." + eol;
		// A single expected sequence gets the singular heading, and any other count gets the "one
		// of" heading.
		if ( expectedTokenSequences.length == 1)
		{
			retval = retval + "Was expecting:" + eol + "    ";
		}
		
		else
		{
			retval = retval +"Was expecting one of:" + eol + "    ";
		}
		retval = retval + expected;
		return retval;	
	}
        
        
	/**
	 * Read once per instance from the line.separator system property, falling back to a newline.
	 */
	protected String eol = System.getProperty("line.separator", "\n");
        
	protected String add_escapes( String str)
	{
                // Builds the result one character at a time: NUL is dropped, and the usual control
                // characters, the double quote, the apostrophe and the backslash each get a
                // backslash escape.
                StringBuffer retval = new StringBuffer();
                char ch;
                for (int i = 0;i< str.length();i++)
                {
                    switch ( str.charAt(i))
                    {
                        case 0:
                            break;
                        case '\b':
                            retval.append("\\b");
                            break;
                        case '\t':
                            retval.append("\\t");
                            break;
                        case '\n':
                            retval.append("\\n");
                            break;
                        case '\f':
                            retval.append("\\f");
                            break;
                        case '\r':
                            retval.append("\\r");
                            break;
                        case '\"':
                            retval.append("\\\"");
                            break;
                        case '\'':
                            retval.append("\\\'");
                            break;
                        case '\\':
                            retval.append("\\\\");
                            break;
                        default:         
                            // Any other character outside printable ASCII 0x20 to 0x7e becomes a
                            // backslash, a u and four hex digits. For 0xe9 the string "0000e9"
                            // keeps its last four characters, "00e9".
                            if (( ch = str.charAt(i)) < 0x20 || ch > 0x7e)
                            {
                                String s = "0000" + Integer.toString(ch,16);
                                retval.append("\\u" + s.substring( s.length() - 4, s.length()));
                            }
                            else
                            {
                                retval.append(ch);
                            }
                            break;
                    }
                }
                return retval.toString();
	}
}
