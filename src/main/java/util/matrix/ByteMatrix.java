/*
 * Stores a width-by-height grid of bytes, addressed as (x, y) but kept row-major as bits[y][x].
 * set and setFlag write cells, get reads them, and toString prints each row as two-character
 * cells.
 */
package util.matrix;

public final class ByteMatrix {
	  public final byte[][] bits;//hold the matrix
	  public final int width;
	  public final int height;
	  public ByteMatrix(int width, int height) {     
	                 // Rows come first: height arrays of width bytes each; an out-of-range x or y
	                 // throws ArrayIndexOutOfBoundsException.
	                 bits = new byte[height][width];     
	                 this.width = width;    
	                 this.height = height;   
	    }   
	 
	 public byte get(int x, int y) { 
		       return  bits[y][x];    
	  }    
	 
	 /**
	  * value is narrowed to a byte, so 256 is stored as 0 and 255 reads back as -1.
	  */
	 public void set(int x, int y, int value) {    
	                 bits[y][x] = (byte) value;   
	  }   
	 
	 public void setFlag(int x, int y, boolean flag) {   
	                 bits[y][x] = (byte) (flag ? 1 : 0);
	  }   

	 
	 @Override  
	 public String toString() {       
		 // The capacity allows two characters per cell plus two; the newline after each row goes
		 // past it beyond two rows, and the builder grows.
		 StringBuilder result = new StringBuilder(2 * width * height + 2);  
                for (int y = 0; y < height; ++y) {    
                         byte[] bitsY = bits[y];    
                         for (int x = 0; x < width; ++x) {   
                                 byte bit = bitsY[x];    
                                 switch (bit) {     
                                 case 0:       
                                         result.append(" 0");     
                                         break;      
                                 case 1:         
                                         result.append(" 1");       
                                         break;    
                                 // Any value other than 0 or 1 prints as two blanks; for example,
                                 // a row holding 1, 5, 0 prints as " 1   0".
                                 default:      
                                         result.append("  ");    
                                 }      
                         }     
                         result.append('\n');     
                 }    
                 return result.toString();   }
}
