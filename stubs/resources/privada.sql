-- Seed of the web service stand-in (stubs/java/servicio/ServicioPrivada.java): a small privada.
-- Amounts are whole pesos; a house's saldo is what it owes.

CREATE TABLE calles (id INT PRIMARY KEY, nombre VARCHAR(60) NOT NULL);
CREATE TABLE casas (calle INT NOT NULL REFERENCES calles(id), numero VARCHAR(10) NOT NULL, saldo INT NOT NULL,
    observaciones VARCHAR(200) NOT NULL, estatus VARCHAR(12) NOT NULL, notas VARCHAR(200) NOT NULL,
    telefono VARCHAR(20) NOT NULL, fecha DATE NOT NULL, PRIMARY KEY (calle, numero));
CREATE TABLE usuarios (usuario VARCHAR(80) PRIMARY KEY, password VARCHAR(40) NOT NULL, nombre VARCHAR(40), appat VARCHAR(40),
    apmat VARCHAR(40), calle INT, numero VARCHAR(10), permiso VARCHAR(1), telefonofijo VARCHAR(20), telefonomovil VARCHAR(20),
    cp VARCHAR(5), idsucursal VARCHAR(20), colonia VARCHAR(60), estado VARCHAR(5), descripestado VARCHAR(60),
    municipio VARCHAR(5), descripmunicipio VARCHAR(60), pagostarjeta VARCHAR(1), FOREIGN KEY (calle, numero) REFERENCES casas);
CREATE TABLE movimientos (id INT AUTO_INCREMENT PRIMARY KEY, calle INT NOT NULL, numero VARCHAR(10) NOT NULL,
    tipo VARCHAR(1) NOT NULL, descrip VARCHAR(100) NOT NULL, importe INT NOT NULL, fecha DATE NOT NULL, saldo INT NOT NULL,
    cancelado BOOLEAN DEFAULT FALSE NOT NULL, FOREIGN KEY (calle, numero) REFERENCES casas);
CREATE TABLE gastos (id INT AUTO_INCREMENT PRIMARY KEY, fecha DATE NOT NULL, importe INT NOT NULL, descrip VARCHAR(200) NOT NULL,
    foto VARBINARY, estatus VARCHAR(1) DEFAULT 'A' NOT NULL);
CREATE TABLE areacomun (id INT AUTO_INCREMENT PRIMARY KEY, usuario VARCHAR(80) NOT NULL, nombre VARCHAR(120) NOT NULL,
    fecha DATE NOT NULL UNIQUE, estatus VARCHAR(1) DEFAULT 'R' NOT NULL);
CREATE TABLE reuniones (fecha DATE PRIMARY KEY, texto VARCHAR(4000) NOT NULL);
CREATE TABLE saldos (anno INT NOT NULL, mes INT NOT NULL, descrip VARCHAR(40) NOT NULL, saldoinicial INT NOT NULL,
    cargos INT NOT NULL, abonos INT NOT NULL, saldofinal INT NOT NULL, PRIMARY KEY (anno, mes));
CREATE TABLE configuracion (idusuariopf VARCHAR(40), idsucursalpf VARCHAR(40), saldo DECIMAL(12, 2) NOT NULL, cuota DECIMAL(12, 2) NOT NULL);
CREATE TABLE comisiones (tipotarjeta VARCHAR(20) PRIMARY KEY, proveedor DECIMAL(8, 2) NOT NULL, tipoproveedor VARCHAR(1) NOT NULL,
    propia DECIMAL(8, 2) NOT NULL, tipopropia VARCHAR(1) NOT NULL, iva DECIMAL(5, 2) NOT NULL);

INSERT INTO calles VALUES (1, 'Robles'), (2, 'Encinos'), (3, 'Cedros'), (4, 'Pinos');

INSERT INTO casas VALUES
    (1, '101', 0, 'Al corriente', 'Activo', '', '9991000101', DATE '2026-11-05'),
    (1, '102', 2400, 'Adeudo de cuotas', 'Activo', 'Promete pagar en diciembre', '9991000102', DATE '2026-09-01'),
    (1, '103', 600, 'Debe noviembre', 'Activo', '', '9991000103', DATE '2026-11-01'),
    (2, '201', 3600, 'Tarjetas suspendidas', 'Suspendido', 'Sin respuesta', '9991000201', DATE '2026-10-15'),
    (2, '202', 1800, 'Adeudo de cuotas', 'Activo', '', '0', DATE '2026-10-01'),
    (2, '203', 6000, 'Acceso bloqueado', 'Bloqueado', '', '9991000203', DATE '2026-08-20'),
    (3, '301', 0, 'Al corriente', 'Activo', '', '9991000301', DATE '2026-11-03');

INSERT INTO usuarios VALUES
    ('admin@privada.example', 'admin123', 'Laura', 'Gomez', 'Ruiz', 1, '101', '1', '9991234567', '9997654321', '97000',
     'suc-01', 'Centro', '31', 'Yucatan', '050', 'Merida', '1'),
    ('vecino@privada.example', 'vecino123', 'Carlos', 'Perez', 'Soto', 2, '202', '2', '9991112233', '9993332211', '97000',
     'suc-01', 'Centro', '31', 'Yucatan', '050', 'Merida', '0');

INSERT INTO movimientos (calle, numero, tipo, descrip, importe, fecha, saldo) VALUES
    (1, '101', 'C', 'Cuota octubre', 600, DATE '2026-10-01', 600),
    (1, '101', 'A', 'Abono', 600, DATE '2026-10-04', 0),
    (1, '101', 'C', 'Cuota noviembre', 600, DATE '2026-11-01', 600),
    (1, '101', 'A', 'Abono', 600, DATE '2026-11-05', 0),
    (1, '102', 'C', 'Cuota octubre', 600, DATE '2026-10-01', 1800),
    (1, '102', 'C', 'Cuota noviembre', 600, DATE '2026-11-01', 2400),
    (1, '103', 'C', 'Cuota noviembre', 600, DATE '2026-11-01', 600),
    (2, '202', 'C', 'Cuota octubre', 600, DATE '2026-10-01', 1800),
    (2, '202', 'A', 'Abono', 600, DATE '2026-10-20', 1200),
    (2, '202', 'C', 'Cuota noviembre', 600, DATE '2026-11-01', 1800),
    (3, '301', 'C', 'Cuota noviembre', 600, DATE '2026-11-01', 600),
    (3, '301', 'A', 'Abono', 600, DATE '2026-11-03', 0);

INSERT INTO gastos (fecha, importe, descrip, foto) VALUES
    (DATE '2026-10-10', 1500, 'Jardineria', FILE_READ('classpath:/recibo.png')),
    (DATE '2026-10-25', 800, 'Luz del area comun', FILE_READ('classpath:/recibo.png')),
    (DATE '2026-11-12', 1300, 'Mantenimiento de la bomba', FILE_READ('classpath:/recibo.png'));

INSERT INTO areacomun (usuario, nombre, fecha, estatus) VALUES
    ('vecino@privada.example', 'Carlos Perez Soto', DATEADD(DAY, 10, CURRENT_DATE), 'R'),
    ('admin@privada.example', 'Laura Gomez Ruiz', DATEADD(DAY, 20, CURRENT_DATE), 'P');

INSERT INTO reuniones VALUES
    (DATE '2026-09-15', 'Se aprueba la cuota de 600 pesos y el cambio de la bomba.'),
    (DATE '2026-11-20', 'Se acuerda suspender las tarjetas de los domicilios con adeudo.');

INSERT INTO saldos VALUES
    (2026, 9, 'Septiembre 2026', 10000, 2000, 3000, 11000),
    (2026, 10, 'Octubre 2026', 11000, 2300, 1200, 9900);

INSERT INTO configuracion VALUES ('usr-demo', 'suc-demo', 1500, 600);

INSERT INTO comisiones VALUES
    ('visa', 2.5, 'P', 10, 'F', 16),
    ('mastercard', 3, 'P', 2, 'P', 16),
    ('amex', 15, 'F', 5, 'P', 16);
