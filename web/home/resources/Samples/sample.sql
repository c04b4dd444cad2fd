-- Tables of the sample catalog (Sample.cat.xml) on the local PostgreSQL (role and database jet).
-- Re-runnable: psql -h localhost -U jet -d jet -f web/home/resources/Samples/sample.sql
DROP SCHEMA IF EXISTS sample CASCADE;
CREATE SCHEMA sample;

CREATE TABLE sample.customers (
    cust_id  integer PRIMARY KEY,
    name     varchar(40) NOT NULL,
    country  varchar(20) NOT NULL
);

CREATE TABLE sample.orders (
    order_id   integer PRIMARY KEY,
    cust_id    integer NOT NULL REFERENCES sample.customers (cust_id),
    order_date date NOT NULL,
    amount     numeric(10,2) NOT NULL
);

INSERT INTO sample.customers VALUES
    (1, 'Alpine Outfitters', 'AT'),
    (2, 'Baltic Traders', 'DE'),
    (3, 'Coastal Supplies', 'US');

INSERT INTO sample.orders VALUES
    (101, 1, '2024-01-05', 120.00),
    (102, 1, '2024-01-19', 75.50),
    (103, 2, '2024-02-02', 310.25),
    (104, 3, '2024-02-14', 42.00),
    (105, 2, '2024-03-01', 18.90);

-- The stored procedure of the catalog API example: the orders of one customer.
CREATE FUNCTION sample.orders_of(p_cust integer) RETURNS TABLE (order_id integer, order_date date, amount numeric)
    LANGUAGE sql AS $$ SELECT o.order_id, o.order_date, o.amount FROM sample.orders o WHERE o.cust_id = p_cust ORDER BY o.order_id $$;
