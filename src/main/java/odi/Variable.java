/*
 * Holds one variable's name, data type, dimension sizes, record and dimension variances,
 * attributes and derived column names. Attributes live in a fixed array, so initAttributes(n) must
 * run before at most n addAttribute calls. initColumnName flattens the dimension grid into one
 * column name per element, with the last dimension changing fastest.
 */
package odi;

public class Variable
{
  
  private String name;
  private String type;
  private int numElements;
  private int dims;
  private int[] sizes;
  private boolean recordVariance;
  private boolean[] dimensionVariances;
  private Attribute[] attribute;
  /**
   * curAtt is the index of the next free slot in attribute.
   */
  private int curAtt;
  private String[] columnName;
  private String[] nameLabel;
  private int id;
  
  public Variable(String name, int dims, int sizes[], boolean rv, boolean[] dv)
  {
    this.name = name;
    this.dims = dims;
    this.sizes = sizes;
    this.recordVariance = rv;
    this.dimensionVariances = dv;
  }
  
  public Variable(String name)
  {
    // A scalar is record-varying and has no dimension sizes or variances.
    this(name, 0, null, true, null);
  }
  
  public Variable(String name, int dims, int[] sizes)
  {
    this(name, dims, sizes, true, null);
    // This constructor marks every dimension as varying.
    this.dimensionVariances = new boolean[dims];
    for (int i = 0 ; i < dims ; i++)
    {
      dimensionVariances[i] = true;
    }
  }
  
  public void addAttribute(Attribute attr)
  {
    // This fails with an exception if initAttributes was not called first, or once more than n
    // attributes are added.
    attribute[curAtt] = attr;
    curAtt++;
  }
  
  public Attribute[] getAttributes()
  {
    return attribute;
  }
  
  public String[] getColumnName()
  {
    return columnName;
  }
  
  public String getColumnName(int i)
  {
    return columnName[i];
  }
  
  public String getDataType()
  {
    return type;
  }
  
  public boolean[] getDimensionVariances()
  {
    return dimensionVariances;
  }
  
  public int getDims()
  {
    return dims;
  }
  
  public int getId()
  {
    return id;
  }
  
  public String getName()
  {
    return name;
  }
  
  public int getNumElements()
  {
    return numElements;
  }
  
  public int getNumColumnNames()
  {
    return columnName.length;
  }
  
  public boolean getRecordVariance()
  {
    return recordVariance;
  }
  
  public int[] getSizes()
  {
    return sizes;
  }
  
  public void initAttributes(int n)
  {
    attribute = new Attribute[n];
    curAtt = 0;
  }
  
  public void initColumnName()
  {
    // numCols is the product of the sizes, so a scalar gets 1 column and sizes {3,4} give 12. A
    // size of 0 gives none.
    int numCols = 1;
    
    for (int i = 0 ; i < dims ; i++)
    {
      numCols *= sizes[i];
    }
    
    columnName = new String[numCols];
    nameLabel = new String[numCols];
    
    String baseName = Util.getValidColumnName(this.name);
    String colName = "";
    int col = 0;
    
    switch (dims)
    {
      case 0: 
        columnName[col] = baseName;
        break;
        
      case 1: 
        for (int i = 1 ; i <= sizes[0] ; i++)
        {
          // Suffixes start at 1, so sizes {3} give name_1, name_2 and name_3.
          columnName[col] = baseName + "_" + i;
          col++;
        }
        break;
        
      case 2: 
        for (int i = 1 ; i <= sizes[0] ; i++)
        {
          for (int j = 1 ; j <= sizes[1]; j++)
          {
            // j runs inside i, so sizes {2,3} give b_1_1, b_1_2, b_1_3, b_2_1 and so on, which is
            // the same order as the general case.
            columnName[col] = baseName + "_" + i + "_" + j;
            col++;
          }
        }
        break;
        
      default: 
        // More dimensions follow the same scheme, e.g. sizes {2,1,2} give b_1_1_1 up to b_2_1_2.
        for (col = 0 ; col < numCols ; col++)
        {
          colName = "";
          int rest = col;
          // col is read as a mixed-radix number, last dimension first. For sizes {2,1,2} and col
          // 3, this gives digits 2, 1 and 2, so the name is b_2_1_2.
          for (int d = dims - 1 ; d >= 0 ; d--)
          {
            colName = "_" + (rest % sizes[d] + 1) + colName;
            rest /= sizes[d];
          }
          columnName[col] = baseName + colName;
        }
        break;
    }
  }
  
  public boolean isRecordVariant()
  {
    return recordVariance;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public void setNumElements(int n)
  {
    numElements = n;
  }
  
  public void setDataType(String t)
  {
    this.type = t;
  }
  
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    
    sb.append(this.name);
    sb.append(" (");
    sb.append(this.dims);
    sb.append(")[");
    
    // sizes is only read when dims is above 0, so a scalar may have null sizes.
    if (this.dims > 0)
    {
      sb.append(this.sizes[0]);
      for (int i = 1 ; i < this.dims ; i++)
      {
        sb.append(",");
        sb.append(this.sizes[i]);
      }
    }
    
    sb.append("]");
    sb.append("\n------\n");
    
    if (this.attribute == null)
    {
      sb.append("No attributes set!\n");
    }
    else
    {
      // Every slot up to attribute.length is printed, so all of them must have been filled by
      // addAttribute.
      for (int i = 0 ; i < this.attribute.length ; i++)
      {
        sb.append(this.attribute[i].toString());
      }
    }
    sb.append("==================\n");
    
    return sb.toString();
  }
}
