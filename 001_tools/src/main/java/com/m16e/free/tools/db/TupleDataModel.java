package com.m16e.free.tools.db;

/**
 * Esta clase viene a proveer de un modelo de tabla con el que pueda manejarse
 * tuplas de información: cada fila viene a representar un registro de la base
 * de datos, es decir, una tupla.
 * <p><b>TupleDataModel</b> tiene un array de <b>TupleColDataModel</b>. Cada una
 * de ellas representa el modelo de una columna.</p>
 * <p>Se proporcionan una serie de métodos (p.e. <b>addColDataModel</b>,
 * <b>getColDataModel</b>, etc.) para el mantenimiento de los modelos de las
 * columnas de la tabla.</p>
 */

public class TupleDataModel
{
  /** el nombre de este modelo de tabla. */
  String modelName;
  /** La colección de modelos de las columnas. */
  TupleColDataModel[] colModel = null;
  /** La referencia a las tablas de donde podría provenir (si es el caso)
   * esta información. */
  DbTable[] dbTables=null;



  /**
   * El constructor con un modelo de tabla ya definido.
   * @param modelName El nombre del modelo.
   * @param colModel La matriz con los modelos de cada una de las columnas.
   */
  public TupleDataModel(  String modelName,
                          TupleColDataModel[] colModel)
  {
    // The array is stored, not copied, so later changes by the caller show here.
    this.modelName = modelName;
    this.colModel = colModel;
  }

  public TupleDataModel(  DbTable dbTable,
                          String modelName,
                          TupleColDataModel[] colModel)
  {
    this.modelName = modelName;
    this.colModel = colModel;
    // Wraps the single source table so getters can treat one and many tables the same way.
    this.dbTables = new DbTable[1];
    this.dbTables[0] = dbTable;
  }

  public TupleDataModel(  DbTable[] dbTables,
                          String modelName,
                          TupleColDataModel[] colModel)
  {
    this.modelName = modelName;
    this.colModel = colModel;
    this.dbTables = dbTables;
  }

  /**
   * Proporciona un nuevo modelo de columna, incorporándolo al final del array
   * de modelos.
   * @param col el modelo de la columna.
   */
  public void addColDataModel(TupleColDataModel col)
  {
    // Grows by copying into a new array each call; colModel must not be null, or this throws
    // NullPointerException.
    TupleColDataModel [] newColModel = new TupleColDataModel[colModel.length+1];

    int f;
    for( f=0; f<colModel.length; f++)
      newColModel[f] = colModel[f];
    newColModel[f]= col;

    colModel = newColModel;
  }

  /**
   * Proporciona el nombre de esta colección de modelos de columnas.
   * @return el nombre que se ha suministrado al constructor.
   */
  public String getModelName()
  {
    return modelName;
  }

  /**
   * Devuelve la referencia al <b>TupleColDataModel</b> que ocupe la colummna
   * indicada en el parámetro.
   * @param col La columna de la que interesa su modelo.
   * @return El modelo de la columna.
   */
  public TupleColDataModel getColDataModel(int col)
  {
    return colModel[col];
  }

  /**
   * Indica el número columnas de la tabla.
   * @return El número de columnas.
   */
  public int getColumnCount()
  {
    return colModel.length;
  }

  /**
   * Indica el índice de la columna por el nombre definido en el modelo o por
   * el nombre del campo de la base de datos.
   * @param colName El nombre de la columna.
   * @return El índice de la columna, o -1 si no existe.
   */
  public int getColumnIndex( String colName)
  {
    // Matches the model's column name first, then the database field name; the first column
    // matching either wins, so duplicate names resolve to the lowest index. A null colName throws
    // NullPointerException.
    for( int f=0; f<colModel.length; f++)
    {
      DbField dbf= colModel[f].getDbField();
      if( colName.equals(colModel[f].getColumnName()) ||
          (dbf != null && colName.equals(dbf.getFieldName())))
        return f;
    }
    return -1;
  }

  /**
   * Indica la longitud esperada del texto correspondiente al contenido de la
   * columna, tal y como lo define el modelo de datos.
   * @param col El índice de la columna.
   * @return la longitud de los datos a exhibir.
   */
  public int getColumnLength(int col)
  {
    return colModel[col].getColumnLength();
  }

  /**
   * Devuelve un nuevo registro, con sus tipos iniciales.
   * @return el registro vacío, usando objetos para cada campo.
   */
  public Object[] getEmptyTuple()
  {
    // Each cell starts with the value its column model supplies, not plain null.
    int noCols = getColumnCount();
    Object[] tuple = new Object[noCols];
    for( int f=0; f<noCols; f++)
      tuple[f] = colModel[f].getEmptyCell();
    return tuple;
  }

  /**
   * Proporciona el campo de la base de datos correspondiente a la columna, si
   * lo hay.
   * @param col el índice de la columna
   * @return el campo de la tabla de la base de datos.
   */
  public DbField getField( int col)
  {
    return colModel[col].getDbField();
  }

  /**
   * Clona el contenido de una tupla, celda a celda, según el modelo de cada
   * columna.
   * @param toClone El array de objetos a clonar.
   * @return El clon de los objetos.
   */
  public Object[] cloneTuple( Object[] toClone)
  {
    // toClone must have at least getColumnCount() entries; each cell is copied by its own column
    // model.
    int noCols = getColumnCount();
    Object[] tuple = new Object[noCols];
    for( int f=0; f<noCols; f++)
      tuple[f] = colModel[f].cloneCell(toClone[f]);
    return tuple;
  }

  /**
   * Indica si en la tabla es posible dejar o no el campo correspondiente a la
   * columna como nulo.
   * @param col el número de la columna, desde 0
   * @return true en caso de que pueda quedar el campo como nulo.
   */
  public boolean isNullable(int col)
  {
    return colModel[col].isNullable();
  }

}
